/*
 * Fragment base that ties view setup and teardown to two abstract hooks: initViews runs once the
 * view exists, and releaseResources runs when it is destroyed. It also serves as a click listener,
 * and itemId is open to subclasses.
 */
package app.main.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public long itemId;

    public abstract void initViews(View view);

    /**
     * Only rejects a null view; click handling is left to subclasses.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }
    }

    public abstract void releaseResources();

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so subclasses release their resources after the
        // fragment's own view cleanup.
        releaseResources();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            initViews(view);
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }
}
