/*
 * At process start, this Application stores itself as a process-wide Context, initializes MMKV
 * storage and, on Android P and later, gives every non-main process its own WebView data
 * directory. It then starts Koin dependency injection with the modules from AppModules. The
 * Context lives in a Kotlin notNull delegate held in a static field and is reached only through
 * Companion.getContext and Companion.setContext. onCreate sets it before any other startup step.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import unnamed.AppModules;

public final class TransferApplication extends Application {
   @NonNull
   public static final TransferApplication.Companion Companion = new TransferApplication.Companion();
   @NonNull
   public static final ReadWriteProperty<Object, Context> contextProvider;

   // Backing delegate for the Companion's CONTEXT property
   static {
      // A notNull delegate throws IllegalStateException when read before its first write, so
      // Companion.getContext fails until onCreate has run.
      contextProvider = Delegates.INSTANCE.notNull();
   }

   public static final ReadWriteProperty<Object, Context> getContextProvider() {
      return contextProvider;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Stored first so that code started further down in onCreate can already read
      // Companion.getContext.
      Companion.setContext(this);
      MMKV.initialize(this);
      // Application.getProcessName and WebView.setDataDirectorySuffix both require API 28, so
      // older devices skip this block.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         String processName = Application.getProcessName();
         // Secondary processes need their own WebView data directory
         if (!this.getPackageName().equals(processName)) {
            Intrinsics.checkNotNull(processName);
            // The suffix must be set before the process first uses a WebView. For example, a
            // process named pkg:remote gets a directory suffixed with pkg:remote, separate from
            // the main process.
            WebView.setDataDirectorySuffix(processName);
         }
      }

      // A Kotlin-style one-argument lambda for startKoin. invoke casts its argument to
      // KoinApplication, runs configure and returns Unit.
      final class StartKoinConfig extends Lambda implements Function1 {
         public StartKoinConfig() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            configure((KoinApplication) o);
            return Unit.INSTANCE;
         }

         public final void configure(@NonNull KoinApplication koinApplication) {
            Intrinsics.checkNotNullParameter(koinApplication, "koinApplication");
            // Registers this Application as Koin's Android Context so module definitions can
            // obtain it, then loads the module list.
            KoinExtKt.androidContext(koinApplication, TransferApplication.this);
            koinApplication.modules(AppModules.modules());
         }
      }

      // Starts the global Koin context, which may be started only once per process; onCreate runs
      // once per process.
      DefaultContextExtKt.startKoin(new StartKoinConfig());
   }

   public static final class Companion {
      /**
       * Holds the property metadata passed to the delegate's getValue and setValue. Entry 0
       * describes CONTEXT.
       */
      public static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TransferApplication.Companion.class, "CONTEXT", "getCONTEXT()Landroid/content/Context;", 0))};

      public Companion() {
      }

      @NonNull
      public final Context getContext() {
         return TransferApplication.getContextProvider().getValue(this, delegatedProperties[0]);
      }

      public final void setContext(@NonNull Context context) {
         // A null argument throws here, so a null is never stored in the delegate.
         Intrinsics.checkNotNullParameter(context, "<set-?>");
         TransferApplication.getContextProvider().setValue(this, delegatedProperties[0], context);
      }
   }
}
