/*
 * Opens AlbumActivity on first creation and shows the images it leaves in the shared
 * Bimp.tempSelectBitmap list in a grid. The list is shared by reference with GridAdapter. When the
 * album returns with request code 100, the grid is refreshed, a file-name-to-File map of the png
 * or jpg items is printed, and the activity finishes. Request code 102 finishes and empties the
 * shared list. While rendering cells, the adapter writes the name and full path of the picture it
 * last drew into imagename and imagepatch.
 */
package com.jalveRo.lib.ChooseImg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalveRo.lib.ChooseImg.MoreImg.AlbumActivity;
import com.jalveRo.lib.ChooseImg.MoreImg.Bimp;
import com.jalveRo.lib.ChooseImg.MoreImg.ImageItem;
import com.jalveRo.lib.ChooseImg.MoreImg.Res;
import com.jalveRo.lib.MethodsBaseActivity;
import com.jalveRo.lib.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class OnePhotoAlbumActivity extends MethodsBaseActivity {

    public static String PhotoPicUrl = null;
    /**
     * Set by getView to the text after the last slash of a rendered item's path, e.g. "/a/b/c.jpg"
     * gives "c.jpg".
     */
    public String imagename;
    public String imagepatch;
    /**
     * Decoded from the search icon in onCreate; it is static, so it outlives this activity
     * instance.
     */
    public static Bitmap bimap;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private static final int TAKE_PICTURE = 1;
    private static final int RESULT_OK = 2;
    private static final int Delete_back = 3;
    /**
     * True until position 0 has been filled once; after that getView leaves cell 0 and the two
     * name fields alone.
     */
    private boolean iposi = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Neither resultCode nor super is consulted; any return under code 100 refreshes the grid
        // and finishes.
        switch (requestCode) {

            case 100:
                // The adapter reads the same list object AlbumActivity filled, so this refresh is
                // enough to show the new selection.
                adapter.notifyDataSetChanged();
                // The map is only printed; nothing in this class stores it.
                HashMap<String, File> files2 = new HashMap<String, File>();
                for (ImageItem checkValue : Bimp.tempSelectBitmap) {

                    String checkString = checkValue.getImagePath();

                    int i = checkString.lastIndexOf("/");

                    String fileName = checkString.substring(i + 1);

                    if (checkString.contains(".png") || checkString.contains(".jpg") || checkString.contains(".jpeg")) {

                        files2.put(fileName, new File(checkString));

                    }

                }
                System.out.println("数组222---" + files2.size() + "---files---"
                        + files2.toString());
                finish();
                return;
            case 102:
                finish();
                // finish() does not leave the method, so the list is still cleared after it.
                Bimp.tempSelectBitmap.clear();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Res is initialised before any layout or resource from the library is used.
        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.ic_action_search);
        setContentView(R.layout.xxx);
        if (savedInstanceState == null) {
            Intent intent = new Intent(OnePhotoAlbumActivity.this, AlbumActivity.class);
            startActivityForResult(intent, 100);
        }
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is created after setContentView, because the grid only exists once the
        // layout is set.
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);

    }

    /**
     * 显示已选图片的网格适配器
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;    //视图容器
        private List<ImageItem> list;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Keeps the same list reference rather than a copy, so additions and clears elsewhere
            // show up after notifyDataSetChanged.
            list = Bimp.tempSelectBitmap;
        }

        @Override
        public int getCount() {
            // Adds one trailing cell for the add icon unless exactly three images are held: 0
            // gives 1, 2 gives 3, 3 gives 3.
            if (Bimp.tempSelectBitmap.size() != 3) {
                return (list.size() + 1);
            } else {
                return 3;
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Only valid for positions below the list size, because the trailing icon cell has no
            // item.
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;

            // Reuses the holder stored in the tag of a recycled view, so findViewById runs only
            // for newly inflated cells.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            }

            // A cell is filled only when it is about to become the next child of the grid, i.e. on
            // its first layout pass.
            if (parent.getChildCount() == position) {
                // Position equal to the list size is the trailing cell and gets the icon instead
                // of a picture.
                if (position == Bimp.tempSelectBitmap.size()) {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.ic_action_search));
                    if (position == 3) {
                        holder.image.setVisibility(View.GONE);
                    }

                } else if (position == 0) {
                    if (iposi) {
                        holder.image.setImageBitmap(list.get(position)
                                .getBitmap());
                        String imagename2 = list.get(position).getImagePath()
                                .trim();

                        imagename = imagename2.substring(imagename2
                                .lastIndexOf("/") + 1);
                        imagepatch = list.get(position).getImagePath();
                        iposi = false;
                    }
                } else {
                    // Every rendered picture after the first overwrites imagename and imagepatch,
                    // so they end up describing the last one drawn.
                    holder.image.setImageBitmap(list.get(position).getBitmap());
                    String imagename2 = list.get(position).getImagePath()
                            .trim();

                    imagename = imagename2.substring(imagename2
                            .lastIndexOf("/") + 1);
                    imagepatch = list.get(position).getImagePath();
                }

            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }


    }

}
