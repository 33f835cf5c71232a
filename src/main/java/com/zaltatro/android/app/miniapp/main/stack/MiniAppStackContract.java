/*
 * Declares the view side of a mini-app stack page (interactivity, state restore and save,
 * readiness, forwarded intents) and a presenter base typed to that view.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface MiniAppStackContract {
    interface StackView {
        void setInteractive(boolean val);
        void restoreState(Bundle bundle);
        void saveState(Bundle bundle);
        boolean isReady();
        void handleIntent(Context context, Intent intent);
    }

    abstract class AbstractTaskPresenter extends AbsStackPresenter<StackView>{

    }
}
