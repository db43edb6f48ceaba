/*
 * Shows a list of stored notifications, each drawn as one of four card kinds, and opens a matching
 * viewer when a card is tapped. When the view is created, an AsyncTask reads the list from the
 * local database off the main thread. Back on the main thread, it either attaches
 * NotificationAdaptor or shows the empty-state text. The adapter reads the shared
 * notificationBeanList by position and stores each row's URL in view tags, which the click handler
 * and the YouTube thumbnail listener read back later. Audio and image rows open nested dialog
 * fragments that get the URL as an argument, while text rows open an alert with a share action.
 */
package com.dorletra.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.database_helper.DBHelper;
import com.dorletra.database_helper.Notification_DAO;
import com.dorletra.datamodel.NotificationBean;
import com.dorletra.helper.AppPreferance;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserNotificationFragment extends Fragment {

    RecyclerView rv_notication;
    /**
     * Stays hidden unless onPostExecute finds no rows, in which case it is shown in place of the
     * list.
     */
    TextView empty_view;

    AppPreferance appPreferance;

    DBHelper dbHelper;
    Notification_DAO noti_dao;
    /**
     * The background task replaces this list as a whole. The adapter reads it by position, so it
     * must be assigned before the adapter is attached in onPostExecute.
     */
    List<NotificationBean> notificationBeanList;
    MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frag_notification, container, false);
        appPreferance = new AppPreferance(getActivity());
        dbHelper = DBHelper.getInstance(getActivity());
        noti_dao = Notification_DAO.getInstance();
        // Starts as an empty list so the field is not null before the background query replaces
        // it.
        notificationBeanList = new ArrayList<>();
        rv_notication = (RecyclerView) rootView.findViewById(R.id.rv_notication);
        empty_view = (TextView) rootView.findViewById(R.id.empty_view);
        rv_notication.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_notication.setItemAnimator(new DefaultItemAnimator());

        // The database read runs in doInBackground so the query does not block the main thread.
        // onPostExecute runs back on the main thread, where views may be touched.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The field is assigned on the worker thread and read afterwards in onPostExecute
                // on the main thread.
                notificationBeanList = getDatafromDB();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null result and an empty result both fall to the else branch, which shows
                // empty_view and leaves the RecyclerView without an adapter.
                if (notificationBeanList != null && notificationBeanList.size() > 0) {
                    rv_notication.setAdapter(new NotificationAdaptor());
                }
                else{
                    empty_view.setVisibility(View.VISIBLE);
                }
            }
        }.execute();


        return rootView;
    }

    private List<NotificationBean> getDatafromDB() {
        List<NotificationBean> list = new ArrayList<>();
        // The ArrayList created above is replaced by whatever the DAO returns for this database
        // handle, and that value is passed straight back to the caller.
        list = noti_dao.geFromDB(dbHelper.getDBObject(1));
        return list;
    }

    /**
     * Binds each NotificationBean to a single row layout that holds all four cards. Binding shows
     * the card for the row's type and hides the other three, because a recycled holder keeps the
     * visibility set by its last binding.
     */
    private class NotificationAdaptor extends RecyclerView.Adapter<NotificationAdaptor.ViewHolder> {
        /**
         * One listener serves every thumbnail view. It takes the video id from each view's tag
         * rather than from its own state.
         */
        ThumbnailListener thumbnailListener;
        String VIDEO_ID = "";

        public NotificationAdaptor() {
            thumbnailListener = new ThumbnailListener();
        }

        @Override
        public NotificationAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row_layout, parent, false);
            ViewHolder staggeredPlayListHolder = new ViewHolder(view);
            return staggeredPlayListHolder;
        }

        @Override
        public int getItemCount() {
            // Reads the fragment's list directly, so any later change to notificationBeanList
            // needs a notify call before the view reflects it.
            return notificationBeanList.size();
        }

        @Override
        public void onBindViewHolder(NotificationAdaptor.ViewHolder holder, int position) {
            // The type comparison ignores case, so "v" and "V" both take this branch. A type that
            // matches none of the four branches leaves the holder's cards as its previous binding
            // set them.
            if (notificationBeanList.get(position).getNotiType().equalsIgnoreCase("V")) {
                holder.cv_noti_image.setVisibility(View.GONE);
                holder.cv_audio_player.setVisibility(View.GONE);
                holder.cv_noti_text.setVisibility(View.GONE);
                holder.cv_you_tube_thumb.setVisibility(View.VISIBLE);
                // The id goes into the thumbnail's tag because ThumbnailListener gets only the
                // view back and reads the id from that tag.
                holder.youtube_thumbnail.setTag(notificationBeanList.get(position).getNotiUrl());
                holder.tv_notivideo_title.setText(notificationBeanList.get(position).getNotiTitle());
                holder.tv_notivideo_msg.setText(notificationBeanList.get(position).getNotiMsg());

                // The play icon carries the same value so onClick can hand it to the standalone
                // player.
                holder.iv_youtube_play.setTag(notificationBeanList.get(position).getNotiUrl());
                // initialize works asynchronously. Its result arrives at thumbnailListener, which
                // then loads the video tagged above.
                holder.youtube_thumbnail.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);

            }
            else  if (notificationBeanList.get(position).getNotiType().equalsIgnoreCase("A")) {
                holder.cv_noti_image.setVisibility(View.GONE);
                holder.cv_audio_player.setVisibility(View.VISIBLE);
                holder.cv_noti_text.setVisibility(View.GONE);
                holder.cv_you_tube_thumb.setVisibility(View.GONE);
                // onClick reads this tag back and passes it to AudioDialog as its data source.
                holder.iv_play_audio.setTag(notificationBeanList.get(position).getNotiUrl());
                holder.tv_noti_audio_title.setText(notificationBeanList.get(position).getNotiTitle());
                holder.tv_noti_audio_msg.setText(notificationBeanList.get(position).getNotiMsg());


            }
            else if (notificationBeanList.get(position).getNotiType().equalsIgnoreCase("I")) {
                holder.cv_noti_image.setVisibility(View.VISIBLE);
                holder.cv_audio_player.setVisibility(View.GONE);
                holder.cv_noti_text.setVisibility(View.GONE);
                holder.cv_you_tube_thumb.setVisibility(View.GONE);
                // The tag keeps the URL for ImageViewDialog, and Picasso below loads the same URL
                // into the row's small image.
                holder.iv_noti_image.setTag(notificationBeanList.get(position).getNotiUrl());
                Picasso.with(getActivity())
                        .load(notificationBeanList.get(position).getNotiUrl())
                        .into(holder.iv_noti_image);
                holder.tv_noti_image_title.setText(notificationBeanList.get(position).getNotiTitle());
            }
            // This is a plain if, not an else-if, but a type equal to "T" cannot also equal "V",
            // "A" or "I", so this branch still runs only for text rows.
            if (notificationBeanList.get(position).getNotiType().equalsIgnoreCase("T")) {
                holder.cv_noti_image.setVisibility(View.GONE);
                holder.cv_audio_player.setVisibility(View.GONE);
                holder.cv_noti_text.setVisibility(View.VISIBLE);
                holder.cv_you_tube_thumb.setVisibility(View.GONE);
                // onClick later reads this message back from the TextView for the alert and the
                // share intent.
                holder.tv_noti_text.setText(notificationBeanList.get(position).getNotiMsg());
                holder.tv_noti_text_title.setText(notificationBeanList.get(position).getNotiTitle());
            }
        }

        /**
         * Holds one row's views. Listeners are set once in the constructor, and each click reads
         * row data from the tapped view's tag or text, so clicks stay correct after the holder is
         * rebound.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tv_noti_text;
            YouTubeThumbnailView youtube_thumbnail ;
            public ImageView iv_noti_image;
            public CardView cv_noti_image;
            public CardView cv_noti_text;
            public CardView cv_audio_player;
            public CardView cv_you_tube_thumb;
            public ImageView iv_youtube_play;
            public ImageView iv_play_audio;
            public TextView tv_noti_audio_title;
            public TextView tv_noti_text_title;
            public TextView tv_noti_image_title;
        TextView tv_notivideo_title ;
            TextView tv_notivideo_msg ;
            TextView tv_noti_audio_msg ;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_noti_text = (TextView) itemView.findViewById(R.id.tv_noti_text);
                youtube_thumbnail = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
                cv_noti_image = (CardView) itemView.findViewById(R.id.cv_noti_image);
                cv_noti_text = (CardView) itemView.findViewById(R.id.cv_noti_text);
                cv_audio_player = (CardView) itemView.findViewById(R.id.cv_audio_player);
                cv_you_tube_thumb = (CardView) itemView.findViewById(R.id.cv_you_tube_thumb);
                iv_noti_image = (ImageView) itemView.findViewById(R.id.iv_noti_image);
                iv_play_audio = (ImageView) itemView.findViewById(R.id.iv_play_audio);
                iv_youtube_play = (ImageView) itemView.findViewById(R.id.iv_youtube_play);
                tv_noti_audio_title = (TextView) itemView.findViewById(R.id.tv_noti_audio_title);
                tv_noti_text_title = (TextView) itemView.findViewById(R.id.tv_noti_text_title);
                tv_noti_image_title = (TextView) itemView.findViewById(R.id.tv_noti_image_title);
                tv_notivideo_title = (TextView) itemView.findViewById(R.id.tv_notivideo_title);
                tv_notivideo_msg = (TextView) itemView.findViewById(R.id.tv_notivideo_msg);
                tv_noti_audio_msg = (TextView) itemView.findViewById(R.id.tv_noti_audio_msg);
                // The holder handles clicks for four views, and onClick tells them apart by view
                // id.
                iv_youtube_play.setOnClickListener(this);
                iv_play_audio.setOnClickListener(this);
                tv_noti_text.setOnClickListener(this);
                iv_noti_image.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                // The same transaction removes any earlier dialog tagged "dialog" before showing
                // the new one, so only one audio dialog is open at a time. addToBackStack lets
                // Back undo the show.
                if (v.getId() == R.id.iv_play_audio) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    AudioDialog dialog = AudioDialog.newInstance(v.getTag().toString());
                    dialog.show(ft, "dialog");
                } else if (v.getId() == R.id.iv_youtube_play) {
                    // Passes the video id from the tag to the YouTube standalone player activity
                    // instead of playing it inside the list.
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", v.getTag().toString());
                    startActivity(intent);

                } else if (v.getId() == R.id.tv_noti_text) {

                    // The alert shows the tapped TextView's current text, which onBindViewHolder
                    // set to the row's message.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(((TextView) v).getText().toString())

                            .setPositiveButton("OK", null)
                            .setNegativeButton("Share", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // Share first dismisses the alert, then sends the same text
                                    // through the chooser in shareIt.
                                    shareIt( ((TextView) v).getText().toString() );
                                }
                            }).show();
                } else if (v.getId() == R.id.iv_noti_image) {

                    // Uses the same replace-then-show pattern as the audio branch, under its own
                    // tag "imagedialog", so an image dialog and an audio dialog never remove each
                    // other.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("imagedialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ImageViewDialog dialog = ImageViewDialog.newInstance(v.getTag().toString());
                    dialog.show(ft, "imagedialog");

                }

            }
        }
    }

    /**
     * One instance serves every row, because the only per-view state it uses is the tag on each
     * view.
     */
    private final class ThumbnailListener implements YouTubeThumbnailView.OnInitializedListener,
            YouTubeThumbnailLoader.OnThumbnailLoadedListener {

        @Override
        public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
            // The listener is registered before setVideo so the load result comes back here. The
            // loading placeholder shows until that result arrives.
            loader.setOnThumbnailLoadedListener(this);
            view.setImageResource(R.drawable.loading_thumbnail);
            // Reads the video id that onBindViewHolder placed in this view's tag.
            String url = (String) view.getTag();
            loader.setVideo(url);
        }

        @Override
        public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult loader) {
            // If the thumbnail service fails to initialize, the view shows no_thumbnail and no
            // video load is attempted.
            view.setImageResource(R.drawable.no_thumbnail);
        }

        @Override
        public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
        }

        @Override
        public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
            // A failed load after a successful initialization shows the same no_thumbnail image.
            view.setImageResource(R.drawable.no_thumbnail);
        }


    }

    /**
     * Wraps the text in an ACTION_SEND intent of type text/plain and opens the system chooser, so
     * the user picks the receiving app each time.
     */
    private void shareIt(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = text;
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Streams one audio URL with a play/pause button, a seek bar and a position label. onCreate
     * reads the URL, onCreateView starts asynchronous preparation, onPrepared starts playback and
     * the update loop, and onDestroy stops both. The button's tag, "playing" or "pause", is the
     * only record of the play state.
     */
    public static class  AudioDialog extends DialogFragment {

        String mUrl;
        MediaPlayer mediaPlayer;
        SeekBar seekbar;
        TextView tv_audio_remaining_time;
        ImageView ic_play_pause_audio_noti;
        ProgressBar audiocircle_progress;


        @Override
        public void onStart() {

            // getDialog() returns the dialog here because DialogFragment creates it before onStart
            // runs.
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            Point ddpiPoint = new Point();
            // Tries getSize first. If the platform lacks it, NoSuchMethodError falls back to the
            // older getWidth and getHeight.
            try {
                display.getSize(ddpiPoint);
            } catch (NoSuchMethodError nsme) {
                ddpiPoint.x = display.getWidth();
                ddpiPoint.y = display.getHeight();
            }


            // Dialog takes 90% of the screen width
            int width = (int) (ddpiPoint.x * 0.90);

            // On a display 1080 pixels wide, width is (int) 972.0 = 972, and the height wraps the
            // content.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);


            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * The Handler binds to the thread that builds the dialog, so UpdateSongTime runs on that
         * thread and can update the views.
         */
        private Handler myHandler = new Handler();

        /**
         * The URL travels in the arguments Bundle, which the framework keeps when it recreates the
         * fragment. onCreate reads it back under the same "url" key.
         */
        static AudioDialog newInstance(String url) {
            AudioDialog f = new AudioDialog();

            // Pass the url as an argument.
            Bundle args = new Bundle();
            args.putString("url", url);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mUrl = getArguments().getString("url");
            // STYLE_NO_TITLE removes the title bar, and the Holo light dialog theme styles the
            // rest of the window.
            int style = DialogFragment.STYLE_NO_TITLE, theme = android.R.style.Theme_Holo_Light_Dialog;
            setStyle(style, theme);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.alayout_audio, container, false);
            seekbar = v.findViewById(R.id.seekBar_audio);
            audiocircle_progress = v.findViewById(R.id.audiocircle_progress);
            ic_play_pause_audio_noti = v.findViewById(R.id.ic_play_pause_audio_noti);
            ic_play_pause_audio_noti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag decides the action. "playing" pauses the player and stops the update
                    // loop, and any other tag resumes. The button stays hidden until onPrepared
                    // sets its tag, so it has a tag by the time it can be clicked.
                    if (view.getTag().toString().equalsIgnoreCase("playing")) {
                        myHandler.removeCallbacks(UpdateSongTime);
                        mediaPlayer.pause();
                        ic_play_pause_audio_noti.setTag("pause");
                        ic_play_pause_audio_noti.setImageResource(R.drawable.ic_play_circle_outline_black_48dp);
                    } else {
                        ic_play_pause_audio_noti.setTag("playing");
                        ic_play_pause_audio_noti.setImageResource(R.drawable.ic_pause_circle_outline_black_48dp);
                        myHandler.postDelayed(UpdateSongTime, 100);
                        mediaPlayer.start();
                    }
                }
            });
            tv_audio_remaining_time = v.findViewById(R.id.tv_audio_remaining_time);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false tells MediaPlayer the error was not handled by this
                    // listener.
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Swaps the spinner for the button and marks it "playing" before playAudio
                    // starts, so the first click pauses.
                    ic_play_pause_audio_noti.setVisibility(View.VISIBLE);
                    audiocircle_progress.setVisibility(View.GONE);
                    ic_play_pause_audio_noti.setImageResource(R.drawable.ic_pause_circle_outline_black_48dp);
                    ic_play_pause_audio_noti.setTag("playing");
                    playAudio();
                }
            });
            // prepareAsync returns at once, and the spinner shows until onPrepared. If setting the
            // source throws, both controls are hidden and a toast appears, leaving nothing to
            // click.
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(mUrl);
                mediaPlayer.prepareAsync();
                ic_play_pause_audio_noti.setVisibility(View.GONE);
                audiocircle_progress.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ic_play_pause_audio_noti.setVisibility(View.GONE);
                audiocircle_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Unable to play this audio", Toast.LENGTH_SHORT).show();
            }

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {

                }
            });
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek. Without the fromUser check, the 100 ms progress
                    // updates would also seek the player to the position it already has.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            return v;
        }

        ;

        /**
         * Starts playback, then sets the seek bar's maximum to the duration in milliseconds, so
         * progress values map one-to-one to player positions. The first label update runs 100 ms
         * later.
         */
        private void playAudio() {
            mediaPlayer.start();
            seekbar.setMax(mediaPlayer.getDuration());
            myHandler.postDelayed(UpdateSongTime, 100);

        }

        /**
         * While the player runs, this polls it every 100 ms by reposting itself; only
         * removeCallbacks ends the loop. At position 125000 ms, minutes is 2 and seconds is 125 -
         * 120 = 5, which gives "02:05".
         */
        private Runnable UpdateSongTime = new Runnable() {
            public void run() {
                int startTime = mediaPlayer.getCurrentPosition();
                String mString = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) startTime) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes((long) startTime)));
                tv_audio_remaining_time.setText(mString);
                seekbar.setProgress(startTime);
                myHandler.postDelayed(this, 100);
            }
        };

        /**
         * Stops the polling loop before releasing the player, so UpdateSongTime cannot read a
         * released player. Then it stops and releases the player.
         */
        @Override
        public void onDestroy() {
            if (myHandler != null) {
                myHandler.removeCallbacks(UpdateSongTime);
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            super.onDestroy();

        }

    }
    /**
     * Loads one image URL at full size into a centered dialog, with a spinner that is hidden once
     * Picasso reports either outcome.
     */
    public static class  ImageViewDialog extends DialogFragment {

        String mUrl;
        MediaPlayer mediaPlayer;
        SeekBar seekbar;

        @Override
        public void onStart() {

            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            Point ddpiPoint = new Point();
            try {
                display.getSize(ddpiPoint);
            } catch (NoSuchMethodError nsme) {
                ddpiPoint.x = display.getWidth();
                ddpiPoint.y = display.getHeight();
            }


            // Dialog takes 90% of the screen width
            int width = (int) (ddpiPoint.x * 0.90);

            // Same sizing as AudioDialog: 90% of the display width, with the height wrapping the
            // content.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);


            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        private Handler myHandler = new Handler();

        /**
         * As in AudioDialog, the URL is kept in the arguments Bundle under "url" and read back in
         * onCreate.
         */
        static ImageViewDialog newInstance(String url) {
            ImageViewDialog f = new ImageViewDialog();

            // Pass the url as an argument.
            Bundle args = new Bundle();
            args.putString("url", url);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mUrl = getArguments().getString("url");
            int style = DialogFragment.STYLE_NO_TITLE, theme = android.R.style.Theme_Holo_Light_Dialog;
            setStyle(style, theme);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.layout_largeimage, container, false);
            ImageView iv_noti_large_image = v.findViewById(R.id.iv_noti_large_image);
            ProgressBar progressBar_image = v.findViewById(R.id.progressBar_image);
            // error() puts no_thumbnail in place of the image when loading fails. Both callbacks
            // hide the spinner, so it disappears after success and after failure.
            Picasso.with(getActivity())
                    .load(mUrl).error(R.drawable.no_thumbnail)
                    .into(iv_noti_large_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar_image.setVisibility(View.GONE);
                        }
                    });


            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

    }

}
