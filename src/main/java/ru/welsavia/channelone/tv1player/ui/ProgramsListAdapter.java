/*
 * Shows a list of programme guide entries as RecyclerView rows, one Program per row. setPrograms
 * swaps the whole list and redraws every row, and getItemCount, getProgram and onBindViewHolder
 * all read that same list, so positions are only valid for the list currently set. ViewHolder.bind
 * does the per-row work: it decides availability from the programme's VOD balancer, loads a cover
 * through Coil with a fallback to a default poster, fills the texts, and wires the click and focus
 * listeners. Clicks post VodState events to VodStateBus instead of calling the player directly.
 */
package ru.welsavia.channelone.tv1player.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import coil3.SingletonImageLoader;
import coil3.request.ErrorResult;
import coil3.request.ImageRequest;
import coil3.request.ImageRequestsKt;
import coil3.request.ImageRequests_androidKt;
import coil3.request.SuccessResult;
import coil3.util.CoilUtils;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.epg.model.Program;
import ru.welsavia.channelone.tv1player.player.VodState;
import ru.welsavia.channelone.tv1player.util.TimeUtils;
import ru.welsavia.channelone.tv1player.util.ViewExtensionKt;
import ru.welsavia.channelone.tv1player.util.VodStateBus;

/**
 * Has one view type, so onCreateViewHolder ignores viewType and every row uses the program_item
 * layout.
 */
public final class ProgramsListAdapter extends RecyclerView.Adapter<ProgramsListAdapter.ViewHolder> {

   /**
    * Starts as the Kotlin empty list, so getItemCount returns 0 until setPrograms is called. The
    * list is stored by reference, so later edits made through another reference show up on the
    * next bind, but without a change notification.
    */
   @NotNull public List<Program> programs = EmptyList.INSTANCE;

   public void setPrograms(@NotNull List<Program> programs) {

      this.programs = programs;
      // No diff is computed, so every visible row is rebound, even when only one entry changed.
      notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return programs.size();
   }

   @NotNull
   public Program getProgram(int position) {
      // List.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1,
      // including any position while the list is empty.
      return programs.get(position);
   }

   @NotNull
   @Override
   public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
      // still applies its layout params to the inflated root.
      return new ViewHolder(
              LayoutInflater.from(parent.getContext()).inflate(R.layout.program_item, parent, false)
      );
   }

   @Override
   public void onBindViewHolder(@NotNull final ViewHolder holder, int position) {
      holder.bind(programs.get(position));
   }

   /**
    * Looks up the row's child views once, so bind can reuse them each time the row is recycled for
    * another programme.
    */
   public static final class ViewHolder extends RecyclerView.ViewHolder {

      public final ShapeableImageView coverImage;
      public final TextView programTime;
      public final TextView ageRestrictions;
      public final TextView programDuration;
      public final TextView programName;
      public final ImageView playButton;
      public final FrameLayout unavailableOverlay;
      public final LinearLayout liveStream;
      public final ShapeableImageView imageStroke;
      public final View imageOverlay;

      /**
       * findViewById returns null for an id the inflated layout lacks, so every id here must exist
       * in program_item or bind will fail on that view.
       */
      public ViewHolder(@NotNull View itemView) {
         super(itemView);
         coverImage = itemView.findViewById(R.id.coverImage);
         programTime = itemView.findViewById(R.id.programTime);
         ageRestrictions = itemView.findViewById(R.id.ageRestrictions);
         programDuration = itemView.findViewById(R.id.programDuration);
         programName = itemView.findViewById(R.id.programName);
         playButton = itemView.findViewById(R.id.vodPlayButton);
         unavailableOverlay = itemView.findViewById(R.id.unavailableOverlay);
         liveStream = itemView.findViewById(R.id.liveStream);
         imageStroke = itemView.findViewById(R.id.imageStroke);
         imageOverlay = itemView.findViewById(R.id.imageOverlay);
      }

      /**
       * Rows are recycled, so each visual property set here is set in both branches of its
       * condition; otherwise a row could keep the look of the programme it showed before.
       */
      public void bind(final Program program) {
         // True only when vod exists and its balancer is a non-empty string. For example, a vod
         // whose balancer is "" counts as unavailable.
         final boolean isAvailable = program.getVod() != null
                 && program.getVod().getBalancer() != null
                 && !program.getVod().getBalancer().isEmpty();

         // Apply poster if it's possible
         String posterUrl = null;
         // This choice only decides whether any poster request is made: a non-empty poster wins,
         // and otherwise a non-empty defaultPoster. For example, poster "" with a defaultPoster
         // set still gives a non-null posterUrl and takes the loading branch.
         if (program.getVod() != null && program.getVod().getPoster() != null && !program.getVod().getPoster().isEmpty()) {
            posterUrl = program.getVod().getPoster();
         } else if (
                 program.getVod() != null && program.getVod().getDefaultPoster() != null && !program.getVod().getDefaultPoster().isEmpty()
         ) {
            posterUrl = program.getVod().getDefaultPoster();
         }
         if (posterUrl == null) {
            // No poster request is made here, so the previous program's request is disposed and
            // coverImage cleared, else a recycled row shows (or later gets) that program's image.
            CoilUtils.dispose(coverImage);
            coverImage.setImageDrawable(null);
            imageOverlay.setVisibility(View.GONE);
         } else {
            // The main poster is always requested first; the default one is loaded on error
            if (program.getVod() != null) {
               // This reassigns posterUrl to the main poster value even when only defaultPoster
               // passed the check above. In that case the first request carries the empty or null
               // main poster, and the default poster is reached only through onError.
               posterUrl = program.getVod().getPoster();
            }
            // Targeting coverImage lets Coil bind the request to that view, and crossfade(true)
            // fades the new image in over whatever the view currently shows.
            SingletonImageLoader.get(coverImage.getContext())
                    .enqueue(
                            ImageRequestsKt.crossfade(
                                    ImageRequests_androidKt.target(
                                            new ImageRequest.Builder(coverImage.getContext())
                                                    .data(posterUrl),
                                            coverImage
                                    ),
                                    true
                            )
                                    .listener(
                                            new ImageRequest.Listener() {
                                               @Override
                                               public void onStart(@NonNull ImageRequest request) {
                                               }

                                               @Override
                                               public void onError(
                                                       @NonNull ImageRequest request,
                                                       @NonNull ErrorResult result
                                               ) {
                                                  String message = result.getThrowable().getMessage();
                                                  String defaultPoster = null;
                                                  if (program.getVod() != null) {
                                                     defaultPoster = program.getVod().getDefaultPoster();
                                                  }
                                                  // Without a default poster there is no second
                                                  // attempt, so the overlay is hidden and the cover
                                                  // keeps whatever the failed request left in it.
                                                  if (defaultPoster == null || defaultPoster.isEmpty()) {
                                                     imageOverlay.setVisibility(View.GONE);
                                                     return;
                                                  }
                                                  // The fallback request uses the same target view.
                                                  // Its listener only toggles the overlay and never
                                                  // retries, so one bind makes at most two poster
                                                  // requests.
                                                  SingletonImageLoader.get(coverImage.getContext())
                                                          .enqueue(
                                                                  ImageRequestsKt.crossfade(
                                                                          ImageRequests_androidKt.target(
                                                                                  new ImageRequest.Builder(coverImage.getContext())
                                                                                          .data(
                                                                                                  program.getVod() != null ? program.getVod().getDefaultPoster() : null
                                                                                          ),
                                                                                  coverImage
                                                                          ),
                                                                          true
                                                                  )
                                                                          .listener(
                                                                                  new ImageRequest.Listener() {
                                                                                     @Override
                                                                                     public void onStart(@NonNull ImageRequest request) {
                                                                                     }

                                                                                     @Override
                                                                                     public void onCancel(@NonNull ImageRequest request) {
                                                                                     }

                                                                                     @Override
                                                                                     public void onSuccess(
                                                                                             @NonNull ImageRequest request,
                                                                                             @NonNull SuccessResult result
                                                                                     ) {
                                                                                        // The overlay becomes visible only once an image has
                                                                                        // actually loaded, so it never shows over an empty
                                                                                        // cover.
                                                                                        imageOverlay.setVisibility(View.VISIBLE);
                                                                                     }

                                                                                     @Override
                                                                                     public void onError(
                                                                                             @NonNull ImageRequest request,
                                                                                             @NonNull ErrorResult result
                                                                                     ) {
                                                                                        // If both the main and default posters fail, the
                                                                                        // overlay stays hidden.
                                                                                        imageOverlay.setVisibility(View.GONE);
                                                                                     }
                                                                                  }
                                                                          )
                                                                          .build()
                                                          );
                                               }

                                               @Override
                                               public void onCancel(@NonNull ImageRequest request) {
                                               }

                                               @Override
                                               public void onSuccess(
                                                       @NonNull ImageRequest request,
                                                       @NonNull SuccessResult result
                                               ) {
                                                  // Success of the main poster shows the overlay, the
                                                  // same result as a successful fallback.
                                                  imageOverlay.setVisibility(View.VISIBLE);
                                               }
                                            }
                                    )
                                    .build()
                    );
         }

         programName.setText(program.getTitle());
         // The start time comes from the ISO 8601 start string and is converted for display by
         // TimeUtils.
         programTime.setText(TimeUtils.INSTANCE.extractTimeIso8601(program.getStart_dt_iso8601()));
         programDuration.setText(
                 String.valueOf(program.getVod() != null ? program.getVod().getDuration() : null) + " мин"
         );
         ageRestrictions.setText(program.getVod() != null ? program.getVod().getAgeRestriction() : null);

         // The listener is replaced on each bind and captures this bind's program and isAvailable,
         // so a recycled row acts on the programme it now shows. An available programme posts
         // SelectedProgramChanged even if it is also live. An unavailable live one posts
         // ReturnToLive. Anything else ignores the click.
         itemView.setOnClickListener(v -> {
            if (isAvailable) {
               VodStateBus.INSTANCE.postVodState(new VodState.SelectedProgramChanged(program));
            } else if (program.getVod() != null && program.getVod().isLiveStream()) {
               VodStateBus.INSTANCE.postVodState(VodState.ReturnToLive.INSTANCE);
            }
         });

         // Live rows show the live badge in place of the start time and duration.
         if (program.getVod() != null && program.getVod().isLiveStream()) {
            liveStream.setVisibility(View.VISIBLE);
            programDuration.setVisibility(View.GONE);
            programTime.setVisibility(View.GONE);
         } else {
            liveStream.setVisibility(View.GONE);
            programDuration.setVisibility(View.VISIBLE);
            programTime.setVisibility(View.VISIBLE);
         }

         // A row is greyed out and covered only when it is both unavailable and not live. A live
         // entry with no balancer stays white and clickable, since its click returns to live.
         if (!isAvailable && (program.getVod() == null || !program.getVod().isLiveStream())) {
            programName.setTextColor(ContextCompat.getColorStateList(
                    itemView.getContext(),
                    R.color.disable_color
            ));
            unavailableOverlay.setVisibility(View.VISIBLE);
         } else {
            programName.setTextColor(ContextCompat.getColorStateList(
                    itemView.getContext(),
                    R.color.white
            ));
            unavailableOverlay.setVisibility(View.GONE);
         }

         // The TV check runs on every focus change. On other devices the stroke and play button
         // are never toggled here, so they keep the visibility the layout gives them.
         itemView.setOnFocusChangeListener((view, hasFocus) -> {
            //Used only on TV devices
            if (ViewExtensionKt.isAndroidTV(itemView.getContext()) == false) return;

            if (hasFocus) {
               imageStroke.setVisibility(View.VISIBLE);
               playButton.setVisibility(View.VISIBLE);
            } else {
               imageStroke.setVisibility(View.GONE);
               playButton.setVisibility(View.GONE);
            }
         });
      }
   }
}
