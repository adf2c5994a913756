package com.ralvitec.replacement.xjsjhjtbzs;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;

import unnamed.AndroidContextBinding;
import unnamed.AppModules;
import unnamed.NullChecks;
import unnamed.PropertyReflection;
import unnamed.PropertyDelegates;
import unnamed.SingleArgFunction;
import unnamed.LambdaBase;
import unnamed.PropertyRef;
import unnamed.ReadWriteDelegate;
import unnamed.ConstructorMarker;
import unnamed.ProcessUtils;
import unnamed.MutablePropertyReference;
import unnamed.ContainerConfig;
import unnamed.NonNull;
import unnamed.KotlinMetadata;
import unnamed.DependencyInjection;
import unnamed.UnitValue;

@KotlinMetadata(
    d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u00052\u00020\u0001:\u0001\u0005B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0006"},
    d2 = {"Lcom/ralvitec/replacement/xjsjhjtbzs/TransferApplication;", "Landroid/app/Application;", "()V", "onCreate", "", "Companion", "app_huaweisddRelease"},
    k = 1,
    mv = {1, 6, 0},
    xi = 48
)
public final class TransferApplication extends Application {
   @NonNull
   public static final TransferApplication.Companion Companion = new TransferApplication.Companion((ConstructorMarker)null);
   @NonNull
   public static final ReadWriteDelegate<Object, Context> contextProvider;

   // Backing delegate for the Companion's CONTEXT property
   static {
      contextProvider = PropertyDelegates.INSTANCE.notNull();
   }

   public static final ReadWriteDelegate<Object, Context> getContextProvider() {
      return contextProvider;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      Companion.setContext(this);
      MMKV.initialize(this);
      if (Build.VERSION.SDK_INT >= 28) {
         String processName = ProcessUtils.INSTANCE.getProcessName(this);
         // Secondary processes need their own WebView data directory
         if (!this.getPackageName().equals(processName)) {
            NullChecks.checkNotNull(processName);
            WebView.setDataDirectorySuffix(processName);
         }
      }

      final class StartKoinConfig extends LambdaBase implements SingleArgFunction {
         public StartKoinConfig() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            configure((ContainerConfig) o);
            return UnitValue.INSTANCE;
         }

         public final void configure(@NonNull ContainerConfig $this$startKoin) {
            NullChecks.checkParameterNotNull($this$startKoin, "$this$startKoin");
            AndroidContextBinding.bind($this$startKoin, TransferApplication.this);
            $this$startKoin.loadModules(AppModules.modules());
         }
      }

      DependencyInjection.start(new StartKoinConfig());
   }

   public static final class Companion {
      public static final PropertyRef<Object>[] $$delegatedProperties = new PropertyRef[]{PropertyReflection.mutableProperty(new MutablePropertyReference(TransferApplication.Companion.class, "CONTEXT", "getCONTEXT()Landroid/content/Context;", 0))};

      public Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }

      @NonNull
      public final Context getContext() {
         return (Context)TransferApplication.getContextProvider().getValue(this, $$delegatedProperties[0]);
      }

      public final void setContext(@NonNull Context context) {
         NullChecks.checkParameterNotNull(context, "<set-?>");
         TransferApplication.getContextProvider().setValue(this, $$delegatedProperties[0], context);
      }
   }
}
