/*
 * Binds the view_yandex_instream_v layout, which pairs a Media3 PlayerView (exo_player_view) with
 * the ads SDK's InstreamAdView (instream_ad_view). inflate adds the views into a required parent
 * and binds that parent as the root. bind checks both IDs in order, so when both are missing the
 * error names exo_player_view, the first one tried.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewYandexInstreamVBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final InstreamAdView instreamAdView;

  public ViewYandexInstreamVBinding(@NonNull View rootView, @NonNull PlayerView exoPlayerView,
      @NonNull InstreamAdView instreamAdView) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.instreamAdView = instreamAdView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewYandexInstreamVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_yandex_instream_v, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewYandexInstreamVBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress; the labeled block below breaks out with it on the
    // first failure.
    int id;
    missingId: {
      id = R.id.exo_player_view;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.instream_ad_view;
      // The same cast rule applies here: a view under instream_ad_view that is not an
      // InstreamAdView throws ClassCastException instead of being treated as missing.
      InstreamAdView instreamAdView = ViewBindings.findChildViewById(rootView, id);
      if (instreamAdView == null) {
        break missingId;
      }

      // This is reached only when both views were found, so neither field of the result is null.
      return new ViewYandexInstreamVBinding(rootView, exoPlayerView, instreamAdView);
    }
    // getResourceName gives the package-qualified name of the missing ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
