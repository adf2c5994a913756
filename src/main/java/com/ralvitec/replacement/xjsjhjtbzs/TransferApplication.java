package com.ralvitec.replacement.xjsjhjtbzs;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;

import androidx.annotation.NonNull;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import unnamed.AppModules;

@Metadata(
    d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u00052\u00020\u0001:\u0001\u0005B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0006"},
    d2 = {"Lcom/ralvitec/replacement/xjsjhjtbzs/TransferApplication;", "Landroid/app/Application;", "()V", "onCreate", "", "Companion", "app_huaweisddRelease"},
    k = 1,
    mv = {1, 6, 0},
    xi = 48
)
public final class TransferApplication extends Application {
   @NonNull
   public static final TransferApplication.Companion Companion = new TransferApplication.Companion((DefaultConstructorMarker)null);
   @NonNull
   public static final ReadWriteProperty<Object, Context> contextProvider;

   // Backing delegate for the Companion's CONTEXT property
   static {
      contextProvider = Delegates.INSTANCE.notNull();
   }

   public static final ReadWriteProperty<Object, Context> getContextProvider() {
      return contextProvider;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      Companion.setContext(this);
      MMKV.initialize(this);
      if (Build.VERSION.SDK_INT >= 28) {
         String processName = Application.getProcessName();
         // Secondary processes need their own WebView data directory
         if (!this.getPackageName().equals(processName)) {
            Intrinsics.checkNotNull(processName);
            WebView.setDataDirectorySuffix(processName);
         }
      }

      final class StartKoinConfig extends Lambda implements Function1 {
         public StartKoinConfig() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            configure((KoinApplication) o);
            return Unit.INSTANCE;
         }

         public final void configure(@NonNull KoinApplication $this$startKoin) {
            Intrinsics.checkNotNullParameter($this$startKoin, "$this$startKoin");
            KoinExtKt.androidContext($this$startKoin, TransferApplication.this);
            $this$startKoin.modules(AppModules.modules());
         }
      }

      DefaultContextExtKt.startKoin(new StartKoinConfig());
   }

   public static final class Companion {
      public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TransferApplication.Companion.class, "CONTEXT", "getCONTEXT()Landroid/content/Context;", 0))};

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @NonNull
      public final Context getContext() {
         return (Context)TransferApplication.getContextProvider().getValue(this, $$delegatedProperties[0]);
      }

      public final void setContext(@NonNull Context context) {
         Intrinsics.checkNotNullParameter(context, "<set-?>");
         TransferApplication.getContextProvider().setValue(this, $$delegatedProperties[0], context);
      }
   }
}
