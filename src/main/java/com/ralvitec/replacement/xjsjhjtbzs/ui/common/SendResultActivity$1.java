package com.ralvitec.replacement.xjsjhjtbzs.ui.common;

import unnamed.Function0;
import unnamed.Lambda;
import unnamed.NotNull;
import unnamed.SendResultAdapter;

// Creates the adapter behind SendResultActivity's lazy mAdapter.
public final class SendResultActivity$1 extends Lambda<SendResultAdapter> implements Function0<SendResultAdapter> {
   /**
    * One shared stateless instance; each activity's Lazy calls it once, caching its own adapter.
    */
   public static final SendResultActivity$1 INSTANCE = new SendResultActivity$1();

   public SendResultActivity$1() {
      // Arity 0: invoke takes no arguments.
      super(0);
   }

   @Override
   @NotNull
   public final SendResultAdapter invoke() {
      return new SendResultAdapter();
   }
}
