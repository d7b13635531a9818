/*
 * Full-screen, swipeable image gallery. It reads a list of image URL strings and a start index
 * from the launching intent and shows an error panel when the list is missing or empty. Otherwise
 * it fills a ViewPager with one zoomable PhotoView per URL, each loaded by Picasso. A
 * "position/total" indicator follows the pages as the user swipes. The fields imgsList,
 * allImageCount and currIndex are shared by onCreate, the page listener and the adapter.
 */
package com.cysalio.uikit.photoviewer;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysalio.uikit.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends AppCompatActivity {
    /**
     * Extra key for the Serializable list of URL strings; ImageViewer writes this key and the
     * index key below.
     */
    public static final String INTENT_DATA_KEY_ATLAS = "IntentDataKeyAtlas";
    public static final String INTENT_DATA_KEY_ATLAS_CURR_INDEX = "IntentDataKeyCurrIndex";

    private ViewPager mViewPager;
    private List<String> imgsList;//图集的列表
    /**
     * Zero-based; the indicator always shows it plus one.
     */
    private int currIndex = 0;//当前位置
    private int allImageCount = 0;//总数目

    private TextView title;
    private TextView indicator;//指示器
    private View errorPanel;

    public void onBackBtnClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and later, clears the translucent flags and instead draws transparent system
        // bars with the layout extending beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 内容延伸到透明的状态栏和导航栏之下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_image_viewer);

        title = (TextView) findViewById(R.id.title);
        title.setText("图片预览器");

        // Unchecked cast. The result is null when the extra is absent, and allImageCount then
        // stays 0.
        imgsList = (List<String>) getIntent().getSerializableExtra(INTENT_DATA_KEY_ATLAS);
        if (imgsList != null) allImageCount = imgsList.size();
        currIndex = getIntent().getIntExtra(INTENT_DATA_KEY_ATLAS_CURR_INDEX, 0);

        errorPanel=findViewById(R.id.error_panel);
        indicator=(TextView)findViewById(R.id.indicator);
        // Placeholder text that stays when the error panel is shown.
        indicator.setText("-/-");

        if(imgsList==null ||imgsList.size()<=0){
            errorPanel.setVisibility(View.VISIBLE);
        } else {
            errorPanel.setVisibility(View.GONE);
            // currIndex + 1 is added as an int before string concatenation: currIndex 2 with 5
            // images gives "3/5".
            indicator.setText(currIndex + 1+"" + "/" + allImageCount);
            mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
            mViewPager.setAdapter(new PhotoPagerAdapter());
            // An index past the end is clamped to the last page, so a requested index of 7 with 5
            // images opens page 4.
            if(currIndex>=allImageCount){
                currIndex= allImageCount-1;
            }
            mViewPager.setCurrentItem(currIndex);
            // The indicator is updated on every scroll callback from the position the pager
            // reports, not only when a page is selected.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currIndex = position;
                    indicator.setText(currIndex + 1 + "" + "/" + allImageCount);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public void saveCurrImage(View view) {

    }

    /**
     * One page per URL, built on demand by instantiateItem and removed from the container in
     * destroyItem.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return imgsList == null ? 0 : imgsList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final FrameLayout layout = new FrameLayout(container.getContext());
            ProgressBar progressBar = new ProgressBar(container.getContext());
            PhotoView photoView = new PhotoView(container.getContext());
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            String imgUrl = imgsList.get(position);
            // A null or empty URL skips loading, so that page shows only the spinner.
            if (imgUrl != null && !imgUrl.isEmpty()) {
                Picasso.with(container.getContext()).load(imgUrl).into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // After Picasso sets the drawable, the attacher recomputes its zoom and
                        // pan state for the new image size.
                        attacher.update();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // The spinner is added first, so the PhotoView added next is drawn above it once the
            // image loads.
            layout.addView(progressBar, params);
            layout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
