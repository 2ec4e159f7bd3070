/*
 * Binds the activity_news layout, whose root FrameLayout also serves as verticalGridFragment, so
 * bind performs no child search and never reports a missing id. The inflate overloads inflate
 * without attaching, optionally add the root to the parent and return the result of bind.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obsavel.android.tv.R;

public final class ActivityNewsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout verticalGridFragment;

  public ActivityNewsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout verticalGridFragment) {
    this.rootView = rootView;
    this.verticalGridFragment = verticalGridFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    // Adding the root here, rather than through the attach flag of inflate, keeps root pointing at
    // the layout itself, which bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // verticalGridFragment and rootView are the same object; a root that is not a FrameLayout
    // throws ClassCastException.
    FrameLayout verticalGridFragment = (FrameLayout) rootView;

    return new ActivityNewsBinding((FrameLayout) rootView, verticalGridFragment);
  }
}
