/*
 * Shows one type of promotional material, fetched from a server, in either a list or a grid, and
 * lets the user download an item or share it. onCreate reads the type code from the launching
 * intent and wires three tab buttons. Each tab sets typeValue and runs PromoData, which encodes
 * and encrypts the request, posts it, then decrypts and parses the XML reply into MyPromoBean
 * items. Its onPostExecute stores them in offerList and attaches PromoAdapter or GridAdapter. List
 * taps download through DownloadFileAsync or share the URL as text, while grid taps fetch the
 * picture on a worker thread and share it as an image. The activity fields typeValue, offerList,
 * link, links and fname are shared by the listeners and tasks, so each reads whatever value was
 * written last.
 */
package com.dorletra.promotion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("deprecation")
public class Promotional_videos extends AppCompatActivity {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Tab buttons for video, audio and images. Each click handler greys its own tab and turns the
     * other two white, so only one tab looks selected.
     */
    LinearLayout video_click, audio_click, img_click, msg_click;
    ListView listView;
    /**
     * Type code sent to the server and read again by PromoData and PromoAdapter. The tabs set "2"
     * for video, "1" for audio and "3" for images. The initial value comes from the intent extra.
     */
    String typeValue;
    ConnectionDetector cd;
    /**
     * Replaced with a fresh copy of the results each time PromoData finishes. The list's click
     * handler reads it by row position, so it must match the adapter shown.
     */
    List<MyPromoBean> offerList;
    ImageView gridImg;
    /**
     * link holds the URL picked for download or sharing, and DownloadFileAsync clears it to ""
     * when it finishes.
     */
    String link, pic, nameLink;
    File file;
    /**
     * Name of the file chosen by the most recent DownloadFileAsync run.
     */
    String fname;
    /**
     * Image URL used by the grid's share action. It is overwritten on every cell bind and again on
     * each share tap.
     */
    String links;
    GridView gridView;
    /**
     * Banner picture loaded into the top image view once, in onCreate.
     */
    public static final String URL = "http://promotions.example/img/dashboard/promo.png";
    /**
     * Horizontal download progress dialog. showDailog creates a new one for every download, and
     * the task's progress callback updates it.
     */
    private MyProgressDialog mMyProgressDialog;
    ImageView img_dynamic, img_dynamic_promo_image;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotional_material_new);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        ChampApplication application = (ChampApplication) getApplication();
        // Reports this screen to the app's tracker under the fully qualified class name.
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), this.getClass().getName());

        Bundle bd = getIntent().getExtras();
        typeValue = bd.getString("typeValue");

        // The action bar is configured only when the layout provides a toolbar. Its title text
        // stays hidden because setDisplayShowTitleEnabled is false.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");

            // The toolbar's up arrow behaves exactly like the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }


        this.gridView = (GridView) findViewById(R.id.promo_data_grid);
        this.listView = (ListView) findViewById(R.id.promo_data_list);

        this.video_click = (LinearLayout) findViewById(R.id.promo_nxt_video);
        // typeValue is set before execute because doInBackground reads the field when it runs. A
        // video tap therefore sends "method=promotion&type=2&output=xml" before encoding.
        this.video_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audio_click.setBackgroundResource(R.color.white);
                img_click.setBackgroundResource(R.color.white);
                video_click.setBackgroundResource(R.color.Medium_Gray);
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                typeValue = "2";
                PromoData pd = new PromoData();
                pd.execute();
            }
        });
        // Audio tab: the same sequence as the video tab, with type "1" and the list view shown.
        this.audio_click = (LinearLayout) findViewById(R.id.promo_nxt_audio);
        this.audio_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                video_click.setBackgroundResource(R.color.white);
                img_click.setBackgroundResource(R.color.white);
                audio_click.setBackgroundResource(R.color.Medium_Gray);
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                typeValue = "1";
                PromoData pd = new PromoData();
                pd.execute();
            }
        });
        // Image tab: type "3", which makes PromoData's onPostExecute fill the grid instead of the
        // list.
        this.img_click = (LinearLayout) findViewById(R.id.promo_nxt_img);
        this.img_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_click.setBackgroundResource(R.color.white);
                audio_click.setBackgroundResource(R.color.white);
                img_click.setBackgroundResource(R.color.Medium_Gray);
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                typeValue = "3";
                PromoData pd = new PromoData();
                pd.execute();
            }
        });

        img_dynamic = (ImageView) findViewById(R.id.promotional_listBanner);
        // Picasso loads the banner asynchronously, so onCreate carries on without waiting for it.
        Picasso.with(Promotional_videos.this).load(URL).into(img_dynamic);

        // Only the first load checks connectivity. Tab clicks start PromoData without this check.
        if (HelperMethod.isConnectingToInternet(this)) {
            PromoData pd = new PromoData();
            pd.execute();

        } else {
            HelperMethod.showNoConnDialog(this);
        }
        // Tapping a list row opens a three-button dialog. The row position is captured, and
        // offerList is read only when a button is pressed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Promotional_videos.this);
                alertDialogBuilder.setTitle("Dorletra").setMessage("Promotional Materials")
                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Download copies the row's title and URL into the shared fields,
                                // then passes the URL to a new task. That task picks the file
                                // extension from the URL.
                                nameLink = offerList.get(position).getTitle();
                                link = offerList.get(position).getLinks();
                                new DownloadFileAsync().execute(link);

                            }
                        }).setNegativeButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Share copies the URL first because shareIt reads it from the link field
                        // rather than taking a parameter.
                        link = offerList.get(position).getLinks();
                        shareIt();
                    }
                }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    /**
     * Shows the no-connection layout in a dialog that ignores back presses and outside touches, so
     * only its OK button closes it.
     */
    private void dialogClass() {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.alert_noconnection, null);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(v);
        Button ok = (Button) v.findViewById(R.id.alert_connect_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the current link field as plain text through the system chooser. Callers must set link
     * first.
     */
    private void shareIt() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


    /**
     * Loads one page of promotions for the current typeValue. Each run needs a new instance
     * because an AsyncTask executes only once, and every instance brings its own dialog and result
     * list.
     */
    public class PromoData extends AsyncTask<String, Void, List<MyPromoBean>> {
        MyProgressDialog dialog = new MyProgressDialog(Promotional_videos.this);
        List<MyPromoBean> promoList = new ArrayList<MyPromoBean>();

        protected void onPreExecute() {
            try {
                // A non-cancelable loading dialog covers the screen until onPostExecute dismisses
                // it. Any failure while showing it is only printed.
                dialog.setMessage("loading.....");
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<MyPromoBean> doInBackground(String... arg0) {

            try {
                String str = null;

                // The plain request is a query string. For the image tab it is
                // "method=promotion&type=3&output=xml".
                str = "method=promotion&type=" + typeValue + "&output=xml";

                // The order is fixed: re-encode, set the encryption key, encrypt, post the result,
                // then set the decryption key, decrypt and re-decode. AES is used through static
                // calls that keep the key and the output between calls, so each key must be set
                // just before its use.
                String strEnc = ReVEncode.reEnc(str);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(strEnc.trim());
                String strHttp = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),
                        AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(strHttp.trim());
                String strFinal = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                // With namespace awareness on, getName returns the local tag name, which is what
                // the comparisons below match against.
                parserFactory.setNamespaceAware(true);
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(new StringReader(strFinal));

                int evt;
                String text = "";
                // Current promotion being filled. It is created at each opening "promotion" tag
                // and appended at the matching closing tag.
                MyPromoBean _data = null;
                evt = parser.getEventType();

                // text keeps the last text event seen, and each closing name, url or image tag
                // copies it into the current bean. For example,
                // <promotion><name>A</name><url>u</url><image>i</image></promotion> yields title
                // "A", links "u" and img "i".
                while (evt != XmlPullParser.END_DOCUMENT) {
                    // getName returns null for text events, so tname is compared only in the tag
                    // cases.
                    String tname = parser.getName();

                    switch (evt) {

                        case XmlPullParser.START_TAG:
                            if (tname.equalsIgnoreCase("promotion")) {
                                _data = new MyPromoBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (tname.equalsIgnoreCase("promotion")) {
                                promoList.add(_data);
                            } else if (parser.getName().equalsIgnoreCase("name")) {
                                _data.setTitle(text);

                            } else if (parser.getName().equalsIgnoreCase("url")) {
                                _data.setLinks(text);
                            } else if (parser.getName().equalsIgnoreCase("image")) {
                                _data.setImg(text);
                                // For type "4" the image address also becomes the link, so
                                // downloading or sharing that item uses the picture URL.
                                if (typeValue.equalsIgnoreCase("4")) {
                                    _data.setLinks(text);
                                }
                            }
                            break;
                    }
                    evt = parser.next();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return promoList;
        }


        /**
         * Runs on the UI thread after the fetch. It dismisses the loading dialog, copies the
         * results into offerList and shows exactly one of the two views.
         */
        protected void onPostExecute(List<MyPromoBean> result) {

            try {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                offerList = new ArrayList<MyPromoBean>();
                if (result != null) {
                    offerList.addAll(result);
                }
                // Types "1", "2", "4" and "5" use the list. Any other code, including "3" from the
                // image tab, uses the grid.
                if (typeValue.equalsIgnoreCase("1")
                        || typeValue.equalsIgnoreCase("2")
                        || typeValue.equalsIgnoreCase("4")
                        || typeValue.equalsIgnoreCase("5")) {
                    listView.setVisibility(View.VISIBLE);
                    // The adapter gets the task's own result list, while offerList holds a
                    // separate copy of the same items.
                    listView.setAdapter(new PromoAdapter(Promotional_videos.this, 0, result));
                    gridView.setVisibility(View.GONE);

                } else {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(new GridAdapter(Promotional_videos.this, 0, result));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * List adapter over the promotions. Its offerList field is the list passed to the constructor
     * and hides the activity field of the same name.
     */
    public class PromoAdapter extends ArrayAdapter<MyPromoBean> {

        List<MyPromoBean> offerList;
        LayoutInflater inflater;
        Context con;
        View view;

        public PromoAdapter(Context context, int textViewResourceId, List<MyPromoBean> posts) {
            super(context, textViewResourceId, posts);
            this.offerList = posts;
            this.inflater = (LayoutInflater) context
                    .getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.promotional_listcontent, null);
        }

        /**
         * The size comes from the list passed in, so an empty result shows an empty list.
         */
        @Override
        public int getCount() {
            return offerList.size();
        }

        @Override
        public MyPromoBean getItem(int i) {
            return offerList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each new row is inflated once and tagged with a holder. A recycled row reuses the
            // holder's view references instead of looking them up again.
            ViewHolder holder;
            if (convertView == null) {
                con = parent.getContext();
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.promotional_listcontent, null);
                holder.title = (TextView) convertView.findViewById(R.id.promo_content_title);
                holder.img_dynamic_promo = (ImageView) convertView.findViewById(R.id.img_promo_dynamic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(offerList.get(position).getTitle());
            // The icon depends on the activity's current typeValue, not on the item. Types 1, 2, 4
            // and 5 get fixed icons, and any other type loads the item's image URL with Picasso.
            if (typeValue.equalsIgnoreCase("1")) {
                holder.img_dynamic_promo.setImageResource(R.drawable.ic_audio_prom);
            } else if (typeValue.equalsIgnoreCase("2")) {
                holder.img_dynamic_promo.setImageResource(R.drawable.ic_video_prom);
            } else if (typeValue.equalsIgnoreCase("4")) {
                holder.img_dynamic_promo.setImageResource(R.drawable.ic_image_prom);
            } else if (typeValue.equalsIgnoreCase("5")) {
                holder.img_dynamic_promo.setImageResource(R.drawable.ic_image_prom);
            } else {
                Picasso.with(Promotional_videos.this).load(offerList.get(position).getImg())
                        .into(holder.img_dynamic_promo);
            }
            return convertView;
        }
    }


    /**
     * Holder shared by both adapters. The list fills only title and img_dynamic_promo, and the
     * grid fills only grid_img.
     */
    static class ViewHolder {
        TextView title, description;
        ImageView grid_img, img_button, img_dynamic_promo;
        Button install_click;
    }


    /**
     * Grid adapter for image promotions. It shows each item's picture and handles the share
     * action.
     */
    public class GridAdapter extends ArrayAdapter<MyPromoBean> {
        List<MyPromoBean> offerList;
        LayoutInflater inflater;
        Context con;
        View views;

        public GridAdapter(Context context, int textViewResourceId, List<MyPromoBean> posts) {
            super(context, textViewResourceId, posts);
            this.offerList = posts;
            this.inflater = (LayoutInflater) context
                    .getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            views = inflater.inflate(R.layout.promotional_gridlayout, null);
        }

        @Override
        public int getCount() {
            // Counts the list given to the constructor, which is the same list PromoData returned.
            return offerList.size();
        }

        @Override
        public MyPromoBean getItem(int i) {
            return offerList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Uses the same inflate-once, reuse-by-tag pattern as the list adapter, holding a
            // single image view per cell.
            if (convertView == null) {
                con = parent.getContext();
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.promotional_gridlayout, null);
                holder.grid_img = (ImageView) convertView.findViewById(R.id.promo_gridImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            links = offerList.get(position).getImg();
            // Picasso loads each cell's picture asynchronously into the holder's image view.
            Picasso.with(Promotional_videos.this).load(offerList.get(position).getImg())
                    .into(holder.grid_img);

            // The grid's click listener is set again on every cell bind, and each assignment
            // replaces the last. Every version behaves the same, because it takes the tapped
            // position from the callback.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int positn, long id) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            Promotional_videos.this);
                    // The grid dialog offers only Cancel and Share. There is no download from the
                    // grid.
                    alertDialogBuilder.setTitle("Dorletra").setMessage("You can Download or Share it.")
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The tapped item's image URL is stored in links before the worker
                            // thread starts, and the thread reads it from there.
                            links = offerList.get(positn).getImg();
                            // The picture is fetched off the UI thread, where Android refuses
                            // network calls.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    URL myFileUrl = null;

                                    try {
                                        // The URL is built, opened, connected and read in separate
                                        // steps, and each step only prints its own exception.
                                        myFileUrl = new URL(links);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    HttpURLConnection conn = null;

                                    try {
                                        conn = (HttpURLConnection) myFileUrl
                                                .openConnection();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    conn.setDoInput(true);

                                    try {
                                        conn.connect();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    InputStream is = null;

                                    try {
                                        is = conn.getInputStream();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // The stream is decoded and then copied as a mutable ARGB_8888
                                    // bitmap, because a Canvas can draw only onto a mutable
                                    // bitmap.
                                    Bitmap imageToShare = BitmapFactory.decodeStream(is);
                                    Bitmap bmp1 = imageToShare.copy(Bitmap.Config.ARGB_8888, true);
                                    View view = new View(Promotional_videos.this);

                                    Canvas canvas = new Canvas(bmp1);
                                    view.draw(canvas);

                                    // insertImage saves the bitmap to the device's image store and
                                    // returns a content URI string. The share intent streams that
                                    // URI as an image.
                                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                                            getContentResolver(), bmp1, "Nur", null));
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.setType("image/*");
                                    final Intent chooser = Intent.createChooser(share, "Share via...");
                                    // The chooser is built on the worker thread but started on the
                                    // UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(chooser);
                                        }
                                    });

                                }
                            }).start();

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

            return convertView;
        }
    }

    /**
     * Returns a file URI for the picture shown in imageView. It returns null when the drawable is
     * not a BitmapDrawable or when writing fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name gives each call its own file in the public
            // Downloads folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Downloads aurl[0] into the Dorletra_Materials folder on external storage and reports
     * percentage progress to mMyProgressDialog.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, so the progress dialog is visible before any bytes are
            // fetched.
            super.onPreExecute();
            showDailog();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            // This task's own file: a link with none of the listed extensions has none, and fails.
            File file = null;

            try {

                // The reported content length is the denominator for the progress percentage.
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // The materials folder sits at the root of external storage. mkdirs does nothing
                // when the folder already exists.
                String rootDir = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(rootDir + "/Dorletra_Materials");
                myDir.mkdirs();
                Random generator = new Random();
                // The random suffix lies in [0, 1000000000). For example, n = 4821 on an .mp3 link
                // gives "Dorletra_Audio4821.mp3".
                int n = 1000000000;
                n = generator.nextInt(n);
                // Extensions are tested in this order by substring on this task's link. Both
                // ".pptx" and ".ppt" are saved with a ".ppt" name.
                if (aurl[0].contains(".mp3")) {

                    fname = "Dorletra_Audio" + n + ".mp3";
                    file = new File(myDir, fname);

                } else if (aurl[0].contains(".mp4")) {
                    fname = "Dorletra_Video" + n + ".mp4";

                    file = new File(myDir, fname);

                } else if (aurl[0].contains(".png")) {

                    fname = "Dorletra_Image" + n + ".png";
                    file = new File(myDir, fname);

                } else if (aurl[0].contains(".jpg")) {
                    fname = "Dorletra_Image" + n + ".jpg";
                    file = new File(myDir, fname);

                } else if (aurl[0].contains(".pptx") || aurl[0].contains(".ppt")) {
                    fname = "Dorletra_Image" + n + ".ppt";
                    file = new File(myDir, fname);

                }
                // The response is copied to the chosen file in 1024-byte chunks.
                InputStream input = new BufferedInputStream(conexion.getInputStream());
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow for large files. For a
                    // 2048-byte file, the first chunk publishes "50" and the second publishes
                    // "100".
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // The output is flushed and closed before the zero-byte check, so the file is
                // closed before the catch below deletes it.
                output.flush();
                output.close();
                input.close();
                // An empty body counts as a failure, so it goes through the same cleanup and
                // message as any other error.
                if (total == 0) {
                    throw new IOException("Empty download");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed or empty download leaves no partial file behind.
                if (file != null) {
                    file.delete();
                }
                return "Download failed";
            }
            // null means success. onPostExecute shows a toast only for a non-null message.
            return null;
        }


        /**
         * Runs on the UI thread. It turns the published percentage text back into an int for the
         * dialog.
         */
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            mMyProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String error) {
            // The dialog closes whatever the outcome, and the shared link is cleared even after a
            // failed download.
            dismissDialog();
            if (error != null) {
                Toast.makeText(Promotional_videos.this, error, Toast.LENGTH_SHORT).show();
            }
            link = "";
        }
    }

    /**
     * Creates a new horizontal, non-cancelable progress dialog on every call and replaces the
     * previous one in the field.
     */
    private void showDailog() {
        mMyProgressDialog = new MyProgressDialog(Promotional_videos.this);
        mMyProgressDialog.setMessage("Downloading file..");
        mMyProgressDialog.setProgressStyle(MyProgressDialog.STYLE_HORIZONTAL);
        mMyProgressDialog.setCancelable(false);
        mMyProgressDialog.show();
    }

    /**
     * Closes the download dialog if it is showing. Any exception from checking or dismissing it is
     * only printed.
     */
    public void dismissDialog() {
        try {
            if (mMyProgressDialog.isShowing()) {
                mMyProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
