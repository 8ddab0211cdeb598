/*
 * Shows a two-tab help screen: a guide tab where a horizontal gallery of twelve screenshots drives
 * a title and a scrolling description, and a contact tab whose rows start dialer, e-mail and
 * Facebook intents. onCreate must inflate the layout and set up the tabs before it looks up and
 * wires the views. ImageAdapter serves drawables from imageIDs, and both gallery listeners pass
 * the position to setTitle, which picks matching title and text resources, so the array order and
 * the switch cases must stay in step. attachBaseContext wraps the context with LocaleManager so
 * string lookups follow the chosen locale.
 */
package com.garraren.taxi.taxiphongnha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garraren.taxi.taxiphongnha.R;
import com.garraren.taxi.taxiphongnha.multilanguage.LocaleManager;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class HelpActivity extends BaseActivity {
    LinearLayout lloContentframe;
    View callLienHe, sendEmail, goToFace, goToZalo;
    WebView webHtml;
    /**
     * Public, static and not final, so any code can reassign it; getFacebookPageURL reads it at
     * call time, but the fallback in the Facebook click handler uses its own literal and does not
     * follow changes here.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/cabservice.example";
    public static String FACEBOOK_PAGE_ID = "cabservice.example";
    TextView title;
    TextView sGuideContent;
    TextView tvSlideImage;
    /**
     * Index i is shown at gallery position i and described by case i of setTitle, so adding,
     * removing or reordering an entry means changing that switch as well; the twelve entries cover
     * positions 0 to 11.
     */
    Integer[] imageIDs = {
            R.drawable.hd_register,
            R.drawable.hd_active,
            R.drawable.hd_login,
            R.drawable.hd_main,
            R.drawable.hd_booking,
            R.drawable.hd_wait,
            R.drawable.hd_ontrip,
            R.drawable.hd_finish,
            R.drawable.hd_estimate,
            R.drawable.hd_history,
            R.drawable.hd_callcenter,
            R.drawable.hd_pic_end

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setTitle(getString(R.string.title_activity_guild));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs right after setContentView because the TabHost must exist in the inflated layout
        // and be set up before tabs are added.
        loadTabs();
        this.lloContentframe = (LinearLayout) findViewById(R.id.content_frame);
        lloContentframe.setVisibility(View.VISIBLE);
        callLienHe = findViewById(R.id.view_call_lienhe);
        sendEmail = findViewById(R.id.view_send_email);
        goToFace = findViewById(R.id.view_face);
        goToZalo = findViewById(R.id.view_zalo);

        title = (TextView) findViewById(R.id.userguide_title);
        tvSlideImage = (TextView) findViewById(R.id.tvSlideImage);
        sGuideContent = (TextView) findViewById(R.id.userguide_content);
        // Lets the TextView scroll its own text when a slide's description is taller than the
        // view, since the text is replaced on every slide.
        sGuideContent.setMovementMethod(new ScrollingMovementMethod());

        Gallery gallery = (Gallery) findViewById(R.id.gallery1);
        // getBaseContext is the context returned by LocaleManager.setLocale in attachBaseContext,
        // so the ImageViews are built from it rather than from the activity itself.
        gallery.setAdapter(new ImageAdapter(getBaseContext()));
        // With fling callbacks off, onItemSelected fires once when a fling settles instead of for
        // every image passing the centre, so setTitle is not run for each intermediate slide.
        gallery.setCallbackDuringFling(false);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                setTitle(position);
                // A tap resets the hint only for positions below 11, which leaves the last slide's
                // hint alone.
                if(position < 11){
                    tvSlideImage.setText(R.string.help_keo_hinh_tiep_theo);
                }
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Swiping changes the centred image and lands here, keeping title and text in step
                // with the gallery without a tap.
                setTitle(position);
                // For positions 10 and 11 the hint keeps whatever text it already holds.
                if (position < 10) {
                    tvSlideImage.setText(R.string.help_keo_hinh_tiep_theo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        callLienHe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the visible contact text, trimmed and with dots removed,
                // so a displayed 123.456.789 becomes tel:123456789.
                Uri uri = Uri.parse("tel:" + ((TextView) HelpActivity.this.findViewById(R.id.lienhe_sdt)).getText().toString().trim().replace(".", ""));
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(callIntent);
            }
        });

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient is whatever the contact e-mail TextView shows, so editing that
                // text in the layout changes where mail goes.
                String emailUrl = ((TextView) HelpActivity.this.findViewById(R.id.lienhe_email)).getText().toString().trim();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes a String array, hence the one-element array around the single
                // address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailUrl});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The chooser lists every app that handles a plain-text send and asks the user
                // each time.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
        goToFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(HelpActivity.this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                // resolveActivity returns null when no installed app can handle the URI, in which
                // case the plain web page is opened instead.
                if (facebookIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(facebookIntent);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/cabservice.example"));
                    startActivity(i);
                }
            }
        });
        goToZalo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The concatenation yields { "firstUsing":false}; in this method the string is only
        // logged.
        String textWrite = String.format("{ \"firstUsing\":" + false + "}");

        Log.i("First Using founded", " write: " + textWrite);

    }

    /**
     * Returns a deep link into the Facebook app when its package is installed, choosing the link
     * form by the app's version code, and the web URL otherwise.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // sends control to the catch and the web URL.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                // The facewebmodal form wraps the full web URL, so it depends on FACEBOOK_URL, not
                // on FACEBOOK_PAGE_ID.
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("HelpActivity", "onResume----------------------------------------------!");
    }

    @Override
    public void onPause() {
        Log.e("HelpActivity", "onPause----------------------------------------------!");
        // Resets MainActivity's static counter to zero on every pause of this screen, including
        // when it finishes.
        MainActivity.requestPermissionCount = 0;
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate; finish returns to whatever
        // activity is below in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadTabs() {
        // The TabHost must carry the framework id tabhost, and setup() is needed because tabs are
        // added by hand rather than through a TabActivity.
        final TabHost tab = (TabHost) findViewById(android.R.id.tabhost);
        tab.setup();

        // guide tab
        TabHost.TabSpec spec1 = tab.newTabSpec("t1");
        // setContent takes the id of a view already inside the TabHost layout; the tags t1 and t2
        // are the ids onTabChanged receives.
        spec1.setContent(R.id.tab1);
        spec1.setIndicator(getString(R.string.help_text_huongdan));
        tab.addTab(spec1);

        // contact tab
        TabHost.TabSpec spec2 = tab.newTabSpec("t2");
        spec2.setContent(R.id.tab2);
        spec2.setIndicator(getString(R.string.help_text_tab_lienhe));
        tab.addTab(spec2);

        // The guide tab, index 0, is the one shown first.
        tab.setCurrentTab(0);

        tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                String msg = "Tab tag =" + tabId + "; index =" + tab.getCurrentTab();

            }
        });

    }

    /**
     * Fills the wv_content WebView with a fixed HTML page built from string literals, with
     * JavaScript enabled on its settings.
     */
    public void setViewGioiThieu() {
        webHtml = (WebView) findViewById(R.id.wv_content);
        webHtml.getSettings().setJavaScriptEnabled(true);
        webHtml.getSettings().setDefaultTextEncodingName("utf-8");
        StringBuilder builder = new StringBuilder();
        // This style rule scales images down to the view width and keeps their aspect ratio with
        // an automatic height.
        builder.append("<style>img{display: inline;height: auto;max-width: 100%;}</style>");
        builder.append("<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>1. Giới thiệu</strong></span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>C&Ocirc;NG TY CỔ PHẦN ALPHA</strong>, được Sở KH&amp;ĐT tỉnh S&oacute;c Trăng cấp ph&eacute;p hoạt động từ ng&agrave;y 29/04/2014 tại tỉnh S&oacute;c Trăng với thương hiệu Alpha One, tổng đ&agrave;i đặt xe số 0200 0 00 00 01. Đến ng&agrave;y 09/06/2014 C&ocirc;ng ty CP Alpha th&agrave;nh lập Chi nh&aacute;nh tại Cần Thơ v&agrave; mang thương hiệu dịch vụ l&agrave; Alpha Two, tổng đ&agrave;i đặt xe số 0200 0 00 00 02.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>Lĩnh vực hoạt động:</strong> Ng&agrave;nh nghề ch&iacute;nh của c&ocirc;ng ty l&agrave;: Dịch vụ taxi; Tư vấn - cho thu&ecirc; t&agrave;i ch&iacute;nh; Mua b&aacute;n - trao đổi xe &ocirc; t&ocirc;; Cho thu&ecirc; xe tự l&aacute;i; Cung cấp v&agrave; mua b&aacute;n xăng dầu&hellip; Ngo&agrave;i ra c&ograve;n một số dịch vụ kh&aacute;c.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>Với đội ngũ quản l&yacute; c&oacute; kiến \u200b\u200bthức kinh nghiệm chuy&ecirc;n m&ocirc;n, kết hợp với c&ugrave;ng nh&acirc;n vi&ecirc;n phong c&aacute;ch l&agrave;m việc chuy&ecirc;n nghiệp cam kết đ&aacute;p ứng tất cả c&aacute;c nhu cầu đa dạng v&agrave; kh&ocirc;ng ngừng n&acirc;ng cao phong c&aacute;ch phục vụ đem lại&nbsp; sự h&agrave;i l&ograve;ng của kh&aacute;ch h&agrave;ng.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>2. Tầm nh&igrave;n - sứ mệnh - mục ti&ecirc;u</strong></span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>Bằng những kh&aacute;t khao vươn tầm cao mới, mang lại sự h&agrave;i l&ograve;ng đối với kh&aacute;ch h&agrave;ng, Alpha đ&atilde; v&agrave; đang nổ lực kh&ocirc;ng ngừng ph&aacute;t triển để khẳng định vị tr&iacute; của m&igrave;nh trong lĩnh vực vận tải h&agrave;nh kh&aacute;ch bằng TAXI.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>Đối với kh&aacute;ch h&agrave;ng:</strong></span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>Với mong muốn mọi kh&aacute;ch h&agrave;ng đều h&agrave;i l&ograve;ng khi sử dụng dịch vụ của ch&uacute;ng t&ocirc;i, Alpha cam kết:</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>- Chất lượng dịch vụ lu&ocirc;n được n&acirc;ng cao.<br />\n    - Thời gian đ&oacute;n kh&aacute;ch nhanh nhất.</span></span></p>"
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>- Gi&aacute; cả hợp l&yacute;.<br />\n    - Phong c&aacute;ch phục vụ chuy&ecirc;n nghiệp.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>- An to&agrave;n, tiện lợi, th&acirc;n thiện, thoải m&aacute;i<br />\n    - Chia sẻ chi ph&iacute; v&agrave; lợi nhuận cho kh&aacute;ch h&agrave;ng.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>Bằng uy t&iacute;n đ&atilde; x&acirc;y dựng, ch&uacute;ng t&ocirc;i sẽ tiếp tục đem lại những h&agrave;nh tr&igrave;nh an to&agrave;n, chất lượng, thực sự l&agrave;m h&agrave;i l&ograve;ng qu&yacute; kh&aacute;ch.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>Đối với nh&acirc;n vi&ecirc;n:</strong></span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>X&acirc;y dựng m&ocirc;i trường l&agrave;m việc chuy&ecirc;n nghiệp, năng động, tạo điều kiện thu nhập cao v&agrave; cơ hội ph&aacute;t triển c&ocirc;ng bằng cho tất cả nh&acirc;n vi&ecirc;n.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'><strong>Mục ti&ecirc;u</strong></span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>Bằng phương ch&acirc;m &ldquo;H&agrave;nh tr&igrave;nh trọn niềm tin&rdquo; c&ocirc;ng ty cam kết lu&ocirc;n mang đến cho kh&aacute;ch h&agrave;ng những chuyến h&agrave;nh tr&igrave;nh an to&agrave;n, phục vụ nhanh ch&oacute;ng, văn minh, lịch sự.</span></span></p>\n    \n    "
                + "<p style='text-align:justify'><span style='font-size:16px'><span style='font-family:Times New Roman,Times,serif'>Sự an t&acirc;m, h&agrave;i l&ograve;ng của kh&aacute;ch h&agrave;ng l&agrave; nền tảng cho sự ổn định v&agrave; ph&aacute;t triển doanh nghiệp</span></span></p>");
        // The null base URL means relative links have no origin to resolve against, and UTF-8 is
        // given both in the MIME type and as the encoding so the non-ASCII text renders correctly.
        webHtml.loadDataWithBaseURL(null, builder.toString(), "text/html; charset=utf-8", "UTF-8", null);
    }

    /**
     * Inner, non-static class, so it reads the activity's imageIDs and calls the activity's
     * obtainStyledAttributes.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
            //---setting the style---
            TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
            // Reads the first attribute of the MyGallery styleable, falling back to 0 when the
            // theme does not set it; recycle must come after this read because the TypedArray is
            // returned to a shared pool.
            itemBackground = a.getResourceId(0, 0);
            a.recycle();
        }

        //---returns the number of images---
        public int getCount() {

            // Twelve items, matching cases 0 to 11 in setTitle.
            return imageIDs.length;
        }

        //---returns the item at a position---
        public Object getItem(int position) {
            // Item and id are both just the position; nothing reads a richer object from this
            // adapter.
            return position;
        }

        //---returns the ID of an item---
        public long getItemId(int position) {
            return position;
        }

        //---returns an ImageView view---
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is created on every call and convertView is ignored, so no view is
            // recycled between positions.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIDs[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Padding values are raw pixels, not density-scaled units, so the margin looks smaller
            // on dense screens.
            imageView.setPadding(50, 20, 50, 20);
            imageView.setBackgroundColor(Color.parseColor("#ffffff"));
            return imageView;
        }

        private int itemBackground;
    }

    /**
     * Maps a gallery position to its title and guide text resources; positions outside 0 to 11
     * match no case and leave both views unchanged. Because the resource text goes through
     * String.format with no arguments, %% in a resource turns into % and any specifier that needs
     * an argument throws MissingFormatArgumentException.
     */
    @Override
    public void setTitle(int position) {
        switch (position) {
            case 0:
                String content = String.format(getString(R.string.huong_dan_1));
                title.setText(R.string.help_title_register);
                sGuideContent.setText(content);
                break;
            case 1:
                String content2 = String.format(getString(R.string.huong_dan_2));
                title.setText(R.string.help_title_active);
                sGuideContent.setText(content2);
                break;
            case 2:
                String content3 = String.format(getString(R.string.huong_dan_3));
                title.setText(R.string.help_title_login);
                sGuideContent.setText(content3);
                break;
            case 3:
                String content4 = String.format(getString(R.string.huong_dan_4));
                sGuideContent.setText(content4);
                title.setText(R.string.help_title_datxe);
                break;
            case 4:
                String content5 = String.format(getString(R.string.huong_dan_5));
                sGuideContent.setText(content5);
                title.setText(R.string.help_title_booking);
                break;
            case 5:
                String content6 = String.format(getString(R.string.huong_dan_6));
                title.setText(R.string.help_title_wait);
                sGuideContent.setText(content6);
                break;
            case 6:
                String content7 = String.format(getString(R.string.huong_dan_7));
                sGuideContent.setText(content7);
                title.setText(R.string.help_title_ontrip);
                break;
            case 7:
                String content8 = String.format(getString(R.string.huong_dan_8));
                title.setText(R.string.help_title_finish);
                sGuideContent.setText(content8);
                break;
            case 8:
                String content9 = String.format(getString(R.string.huong_dan_9));
                sGuideContent.setText(content9);
                title.setText(R.string.help_title_estimate);
                break;
            case 9:
                String content10 = String.format(getString(R.string.huong_dan_10));
                sGuideContent.setText(content10);
                title.setText(R.string.help_title_history);
                break;
            case 10:
                String content11 = String.format(getString(R.string.huong_dan_11));
                sGuideContent.setText(content11);
                title.setText(R.string.help_title_callcenter);
                break;
            case 11:
                String content12 = String.format(getString(R.string.huong_dan_12));
                sGuideContent.setText(content12);
                title.setText(R.string.help_title_end);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("HelpActivity", " Home button pressed!");
            finish();
            System.exit(0);
        }

        // Every key other than the Home case reaches the default handling, so Back still closes
        // the activity normally.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Replaces the whole content of jsondata.txt in the app's private files directory with data;
     * an IOException is logged and not passed on to the caller.
     */
    private void writeJsonData(String data) {
        try {
            // MODE_PRIVATE truncates any existing file rather than appending, and keeps it
            // readable only by this app.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("jsondata.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.i("WriteJsonData", "File write: " + data);
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before super means every resource lookup through this activity,
        // including the getString calls above, comes from the context returned by
        // LocaleManager.setLocale.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}
