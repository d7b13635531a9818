/*
 * Lets a user publish a help request: it collects an item name, description, story, phone,
 * address, gender, item type, receipt address and up to three photos, then sends them in one
 * multipart upload. On startup, worker threads fetch the item types and the user's receipt
 * addresses and post them to handleMessage, which fills the two spinners and the lists that their
 * listeners index into. Photos come from the camera, a gallery chooser or Camera_ReleaseActivity
 * through onActivityResult. Each is shrunk by getDeal and stored in the slot named by the static
 * imgViewSwich. Saving runs Isnull, then a confirmation dialog, then Initialize, whose worker
 * thread reports back through numeric codes that handleMessage turns into messages before
 * dismissing progress.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseItemsTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_ReleaseActivity;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.photo.Res;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class LoveGroupReleaseActivity extends BaseActivity {


    /**
     * TO_SELECT_PHOTO and PICK_FROM_FILE are both 3, so results from the gallery chooser and from
     * Camera_ReleaseActivity both arrive in the TO_SELECT_PHOTO case of onActivityResult;
     * PICK_FROM_CAMERA is 1.
     */
    public static final int TO_SELECT_PHOTO = 3;
    /**
     * Static, so it outlives any one instance; set from a Camera_ReleaseActivity result and set
     * back to null when a publish succeeds.
     */
    public static String picPath = null;
    /**
     * Header image taken from a Camera_ReleaseActivity result; Initialize only checks it for null
     * to decide whether to put the wyimg.jpg file name into the request as the home picture.
     */
    public static Bitmap returnBitmap;
    /**
     * Photo slot, 1 to 3, that the next picked image belongs to; a slot click sets it before the
     * picture dialog opens, and the result handler and the cancel option read it later. Any other
     * value makes both of them touch no slot.
     */
    public static int imgViewSwich = 0;
    protected static final int UPLOAD_FILE_DONE = 2;
    protected static final int TO_UPLOAD_FILE = 1;
    public final static int PICK_FROM_CAMERA = 1;
    public final static int PICK_FROM_FILE = 3;
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int CROP_FROM_CAMERA = 2;
    /**
     * Uri of the file the camera writes to; static, so it carries from getImage4Camar to
     * onActivityResult, where it is reset to null once the image has been processed.
     */
    public static Uri mImageCaptureUri;
    /**
     * Assigned in onCreate; stringInClude reads its word list through this, so that static method
     * works only after an instance has been created.
     */
    public static Resources res;
    /**
     * A null field means the slot is empty; Initialize writes and uploads one JPEG for each
     * non-null slot, and the cancel option in the picture dialog clears it.
     */
    public Bitmap imgView1Bitmap;
    public Bitmap imgView2Bitmap;
    public Bitmap imgView3Bitmap;
    private ImageView img_back;
    private ImageView txt_lovegrouptup;
    private ImageView imgView1;
    private ImageView imgView2;
    private ImageView imgView3;
    private ImageView img_save;
    private EditText txt_lovegroupName;
    private EditText txt_lovegroupitemsname;
    private Spinner txt_lovegroupType;
    private Spinner txt_lovegroupSex;
    private Spinner txt_lovegroupSHHADD;
    private EditText txt_lovegroupAdd;
    private EditText txt_lovegroupwhy;
    private EditText txt_lovegroupshi;
    private EditText txt_lovegroupPnoe;
    private TextView txt_title;
    /**
     * Copied from list by the type spinner listener; they stay 0 and null until a selection is
     * reported, and Initialize sends whatever they hold.
     */
    private int typeId;
    private String typeName;
    /**
     * list and list_str are rebuilt together in handleMessage in the same order, so a spinner
     * position indexes both; uaList and list_addstr follow the same rule for the address spinner.
     */
    private List<ItemsType> list;
    private List<String> list_str;
    private List<String> list_addstr;
    private List<UserAddress> uaList;
    /**
     * Id and text of the chosen receipt address, copied from uaList by the address spinner
     * listener and sent as receiptAddId and receiptAddress.
     */
    private int shhID;
    private String userAdd;
    /**
     * One listener serves every clickable view and dispatches on its id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_save:
                    // Isnull shows its own message when a check fails, so only valid input reaches
                    // the confirmation dialog.
                    if (Isnull()) {
                        logOutsave();
                    }
                    break;
                case R.id.img_lovegrouponer:
                    // The result returns under TO_SELECT_PHOTO, and onActivityResult passes it to
                    // onActivityResult_back when it carries an isSelect extra.
                    Intent intent1 = new Intent(LoveGroupReleaseActivity.this, Camera_ReleaseActivity.class);
                    startActivityForResult(intent1, TO_SELECT_PHOTO);
                    break;
                case R.id.aixinqAdd_img1:
                    // The slot number has to be set before the dialog opens, because the camera or
                    // gallery result comes back later and uses it to pick the target view.
                    imgViewSwich = 1;
                    showAlertDialogPicture().show();
                    break;
                case R.id.aixinqAdd_img2:
                    imgViewSwich = 2;
                    showAlertDialogPicture().show();
                    break;
                case R.id.aixinqAdd_img3:
                    imgViewSwich = 3;
                    showAlertDialogPicture().show();
                    break;
                case R.id.img_back:
                    back();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovegrouponereleas_layout);
        Res.init(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("我要发布");
        res = getResources();
        img_save = (ImageView) findViewById(R.id.img_save);
        txt_lovegrouptup = (ImageView) findViewById(R.id.img_lovegrouponer);
        imgView1 = (ImageView) findViewById(R.id.aixinqAdd_img1);
        imgView2 = (ImageView) findViewById(R.id.aixinqAdd_img2);
        imgView3 = (ImageView) findViewById(R.id.aixinqAdd_img3);
        imgView1.setOnClickListener(listener);
        imgView2.setOnClickListener(listener);
        imgView3.setOnClickListener(listener);
        img_save.setVisibility(View.VISIBLE);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        txt_lovegrouptup.setOnClickListener(listener);
        img_save.setOnClickListener(listener);
        txt_lovegroupName = (EditText) findViewById(R.id.txt_lovegroupName);
        txt_lovegroupitemsname = (EditText) findViewById(R.id.txt_lovegroupitemsname);
        txt_lovegroupSex = (Spinner) findViewById(R.id.txt_lovegroupSex);
        txt_lovegroupSHHADD = (Spinner) findViewById(R.id.txt_lovegroupSHHADD);
        txt_lovegroupAdd = (EditText) findViewById(R.id.txt_lovegroupAdd);
        // Enter key events in the address and phone fields are swallowed, so the key adds no line
        // to them.
        edtEditorAction(txt_lovegroupAdd);
        txt_lovegroupwhy = (EditText) findViewById(R.id.txt_lovegroupwhy);
        txt_lovegroupshi = (EditText) findViewById(R.id.txt_lovegroupshi);
        txt_lovegroupType = (Spinner) findViewById(R.id.txt_lovegroupType);
        txt_lovegroupPnoe = (EditText) findViewById(R.id.txt_lovegroupPnoe);
        edtEditorAction(txt_lovegroupPnoe);
        // Both loads run on worker threads, so the type and address spinners have no adapter until
        // handleMessage gets code 201 or 301.
        initDataItemsType();
        initShAdd();
        // The sex spinner is filled at once from the asset sex.xml, reading attributes code and
        // name; the getPosition calls below need that adapter to exist.
        setSpinnerAdapter(txt_lovegroupSex, "code", "name", DomHelper.getDocuementFromAssets(LoveGroupReleaseActivity.this, "sex.xml"));
        txt_lovegroupName.setText(application.getUserName());
        txt_lovegroupAdd.setText(application.getLoveadd());
        txt_lovegroupPnoe.setText(application.getLoveMobileid());
        // A stored value of "1" selects the entry whose code is "男", while "0" and "2" both select
        // the entry with code "女"; any other non-empty value leaves the spinner at its first
        // entry.
        if (!"".equals(application.getLovesex()) && application.getLovesex() != null) {
            if ("1".equals(application.getLovesex())) {
                txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "男", true));
            } else if ("0".equals(application.getLovesex())) {
                txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
            } else if ("2".equals(application.getLovesex())) {
                txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex, "女", true));
            }
        } else {
            // With no stored value, the code that IDCardGetsex derives from the ID number is
            // looked up; if it matches no entry, getPosition returns 0.
            txt_lovegroupSex.setSelection(getPosition(txt_lovegroupSex,
                    IDCardGetsex.getSex(application.getIdkey()), true));
        }
        txt_lovegroupType
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The position indexes list directly, which works because list_str, the
                        // adapter's data, was built from list in the same order.
                        typeId = list.get(position).getItId();
                        typeName = list.get(position).getItName();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        txt_lovegroupSHHADD
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Same position rule as the type spinner, using uaList, which list_addstr
                        // mirrors.
                        shhID = uaList.get(position).getId();
                        userAdd = uaList.get(position).getAddress();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Builds the publish request on a worker thread and uploads the chosen images with it. If the
     * network is unavailable, no thread starts and a network error message is posted, so the
     * progress shown here is dismissed by handleMessage.
     */
    private void Initialize() {
        showProgress();
        if (NetState.isAvilable(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This reads the code text of the selected sex row, not its label; "男"
                        // maps to gender 1 and "女" to 0, and any other code leaves the gender
                        // unset.
                        String personalSex = ((TextView) txt_lovegroupSex
                                .getSelectedView().findViewById(R.id.spinnerCode))
                                .getText().toString();
                        String add = txt_lovegroupAdd.getText().toString()
                                .trim();
                        String itemsname = txt_lovegroupitemsname.getText()
                                .toString().trim();
                        String why = txt_lovegroupwhy.getText().toString().trim();
                        String shi = txt_lovegroupshi.getText().toString().trim();

                        RequestPublishHelpDTO publishHelpDTO = new RequestPublishHelpDTO();
                        PublishHelp help = new PublishHelp();
                        help.setRecipientId(application.getUserId_2());
                        help.setBstUserName(application.getUserName());
                        help.setBstMobile(application.getLoveMobileid());
                        // A missing user or an empty head image gives an empty URL, and a missing
                        // ID number gives age 0, so neither branch throws on absent profile data.
                        if (application.getUser_2() != null && !TextUtils.isEmpty(application.getUser_2().getHeadimage())) {
                            help.setBstUserHeadUrl(application.getUser_2().getHeadimage());
                        } else {
                            help.setBstUserHeadUrl("");
                        }
                        if (application.getUser_2() != null && !TextUtils.isEmpty(application.getUser_2().getIdkey())) {
                            // getAgeIDNoCard throws on an ID shorter than 12 characters or with
                            // non-digits in the birth part; the catch below turns that into code
                            // 550.
                            help.setBstAge(getAgeIDNoCard(application.getUser_2().getIdkey()));
                        } else {
                            help.setBstAge(0);
                        }

                        help.setBstCardNo(application.getIdkey());
                        if ("男".equals(personalSex)) {
                            help.setBstGender(1);
                        } else if ("女".equals(personalSex)) {
                            help.setBstGender(0);
                        }
                        help.setBstRoleId(application.getRole());
                        help.setItemsDesc(why);
                        help.setReadme(shi);
                        help.setBstUserAddress(add);
                        help.setItId(typeId);
                        help.setItName(typeName);
                        help.setReceiptAddress(userAdd);
                        help.setReceiptAddId(shhID);//收货地址ID
                        help.setItemsName(itemsname);
                        help.setRecipientId(application.getUserId_2());
                        help.setRegionId(application.getRegionId());
                        publishHelpDTO.setDeviceId(application.getDeviceId_2());
                        publishHelpDTO.setUserId(application.getUserId_2());
                        publishHelpDTO.setPublishHelp(help);
                        // Only the file name wyimg.jpg goes into the request here; that file is
                        // not added to the files map below.
                        if (returnBitmap != null) {
                            File file = new File(FileUtils.APP_LOVE + "wyimg.jpg");
                            if (file != null) {
                                help.setHomePicUrl(file.getName());
                            }
                        }
                        // Each filled slot is written at JPEG quality 100 to its own fixed file
                        // name under FileUtils.APP_LOVE, which overwrites the file from any
                        // earlier publish, and is added under the key img1, img2 or img3.
                        HashMap<String, File> files = new HashMap<String, File>();
                        if (imgView1Bitmap != null) {
                            Bitmap bitmap = imgView1Bitmap;
                            FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE
                                    + "GRimg.jpg");
                            bitmap.compress(CompressFormat.JPEG, 100, fos);
                            fos.close();
                            File file = new File(FileUtils.APP_LOVE + "GRimg.jpg");
                            files.put("img1", file);
                        }
                        if (imgView2Bitmap != null) {
                            Bitmap bitmap = imgView2Bitmap;
                            FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE
                                    + "GRimg2.jpg");
                            bitmap.compress(CompressFormat.JPEG, 100, fos);
                            fos.close();
                            File file = new File(FileUtils.APP_LOVE + "GRimg2.jpg");
                            files.put("img2", file);
                        }
                        if (imgView3Bitmap != null) {
                            Bitmap bitmap = imgView3Bitmap;
                            FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE
                                    + "GRimg3.jpg");
                            bitmap.compress(CompressFormat.JPEG, 100, fos);
                            fos.close();
                            File file = new File(FileUtils.APP_LOVE + "GRimg3.jpg");
                            files.put("img3", file);
                        }
                        // With no slot filled, no request is sent and code -110 asks the user for
                        // at least one picture.
                        if (files.size() < 1) {//必须至少上传一张图片
                            handler.sendEmptyMessage(-110);
                        } else {
                            // The three files and the encoded DTO go out in one multipart call as
                            // image/jpeg.
                            InputStream in = Httputils.uploadFileMoreFile("http://api.example/axb_app/savePublishHelp.action",
                                    files, "image/jpeg",
                                    encoder(publishHelpDTO));
                            // When stream2bytes returns null, no message is posted at all.
                            byte[] bs = FileUtils.stream2bytes(in);
                            if (bs != null) {
                                String result = new String(bs, "UTF-8");
                                // An empty body or the literal text "null" counts as a failure,
                                // just like a decoded resultCode other than 1.
                                if (result == null || "".equals(result)
                                        || "null".equals(result)) {
                                    handler.sendEmptyMessage(550);
                                } else {
                                    ResponsePublishHelpDTO responseUserDTO = decoder(
                                            result, ResponsePublishHelpDTO.class);
                                    if (responseUserDTO.getResultCode() == 1) {
                                        Message mess = new Message();
                                        mess.obj = responseUserDTO;
                                        mess.what = 200;
                                        handler.sendMessage(mess);
                                    } else {
                                        handler.sendEmptyMessage(550);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(550);
                    }
                }
            }).start();
        } else {
            handler.sendEmptyMessage(550);
        }
    }

    /**
     * Fetches the item types on a worker thread: a non-empty reply is decoded and posted as code
     * 201, an empty or null reply as 555, and an exception as 550.
     */
    private void initDataItemsType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestItemsTypeDTO pageDto = new RequestItemsTypeDTO();
                    pageDto.setDeviceId(application.getDeviceId_2());
                    pageDto.setUserId(application.getUserId_2());
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("jsonData", encoder(pageDto));
                    // The DTO is sent encoded in a single jsonData form field.
                    String query = requestByPost("http://api.example/axb_app/findItemsType.action",
                            params);
                    System.out.println("query111----" + query);
                    if (query != null && !"".equals(query)) {
                        ResponseItemsTypeDTO publishLoveDTO = decoder(query,
                                ResponseItemsTypeDTO.class);
                        Message mess = new Message();
                        mess.obj = publishLoveDTO;
                        mess.what = 201;
                        handler.sendMessage(mess);
                    } else {
                        handler.sendEmptyMessage(555);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(550);
                }
            }
        }).start();

    }

    /**
     * Fetches the current user's receipt addresses on a worker thread: a non-empty reply is
     * decoded and posted as code 301, an empty or null reply as 355.
     */
    private void initShAdd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestUserAddressDTO pageDto = new RequestUserAddressDTO();
                pageDto.setDeviceId(application.getDeviceId_2());
                pageDto.setUserId(application.getUserId_2());
                UserAddress address = new UserAddress();
                address.setUserId(application.getUserId_2());
                // The nested UserAddress carries only the user id, which scopes the lookup to that
                // user.
                pageDto.setUserAddress(address);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("jsonData", encoder(pageDto));
                String query = requestByPost("http://api.example/axb_app/findUserAddress.action",
                        params);
                System.out.println("收货地址----" + query);
                if (query != null && !"".equals(query)) {
                    ResponseUserAddressDTO publishLoveDTO = decoder(query,
                            ResponseUserAddressDTO.class);
                    Message mess = new Message();
                    mess.obj = publishLoveDTO;
                    mess.what = 301;
                    handler.sendMessage(mess);
                } else {
                    handler.sendEmptyMessage(355);
                }
            }
        }).start();

    }

    /**
     * The switch runs on the handler's thread, which the worker threads post to; it updates views
     * and lists and then always dismisses progress, even for codes from the startup loads.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // On success the server's message is shown, picPath is cleared and the activity
            // finishes, so no second publish can start from this screen.
            case 200://提交成功
                if (msg.obj != null
                        && msg.obj instanceof ResponsePublishHelpDTO) {
                    String msga = ((ResponsePublishHelpDTO) msg.obj)
                            .getMessage();
                    showMsg(msga);
                }
                img_save.setVisibility(View.GONE);
                picPath = null;
                finish();
                break;
            case 201://物品类型
                if (msg.obj != null
                        && msg.obj instanceof ResponseItemsTypeDTO) {
                    // The lists are replaced rather than appended to, so a repeated 201 leaves no
                    // duplicate entries.
                    list = new ArrayList<ItemsType>();
                    list_str = new ArrayList<String>();
                    ResponseItemsTypeDTO dto = (ResponseItemsTypeDTO) msg.obj;
                    // A reply without a type list keeps the new empty lists and leaves the spinner
                    // without a new adapter.
                    if (dto.getItList() == null) {
                        showMsg("网络异常！");
                    } else {
                        list.addAll(dto.getItList());
                        for (int i = 0; i < list.size(); i++) {
                            ItemsType loveid = (ItemsType) list.get(i);
                            String b = loveid.getItName();
                            list_str.add(b);
                        }
                        ArrayAdapter<String> adapterS = new ArrayAdapter<String>(
                                this, R.layout.spinner_text, list_str);
                        txt_lovegroupType.setAdapter(adapterS);
                    }
                }
                break;
            case 301://收货地址
                if (msg.obj != null
                        && msg.obj instanceof ResponseUserAddressDTO) {
                    // Same pattern as the type list: new lists, then an adapter over the address
                    // texts in uaList order.
                    uaList = new ArrayList<UserAddress>();
                    list_addstr = new ArrayList<String>();
                    ResponseUserAddressDTO dto = (ResponseUserAddressDTO) msg.obj;
                    if (dto.getUaList() == null) {
                        showMsg("网络异常！");
                    } else {
                        uaList.addAll(dto.getUaList());
                        for (int i = 0; i < uaList.size(); i++) {
                            UserAddress loveid = (UserAddress) uaList.get(i);
                            String b = loveid.getAddress();
                            list_addstr.add(b);
                        }
                        ArrayAdapter<String> adapterS = new ArrayAdapter<String>(
                                this, R.layout.spinner_text, list_addstr);
                        txt_lovegroupSHHADD.setAdapter(adapterS);
                    }
                }
                break;
            // The remaining codes only show a message: 550 a network error, -110 no picture, 355
            // no receipt address and 555 no item type.
            case 550:
                showMsg("网络异常,请重试！");
                break;
            case -110:
                showMsg("至少上传一张图片");
                break;
            case 355://无收货地址
                showMsg("暂无收货地址");

                break;
            case 555://无物品类型
                showMsg("暂无物品类型");
                break;

            default:
                break;
        }
        // Runs after every case, so the progress from Initialize is dismissed whatever the
        // outcome.
        dissmissProgress();
    }

    /**
     * Checks the form in a fixed order, shows the message for the first failure only, and returns
     * true only when every check passes.
     */
    private boolean Isnull() {
        String personalSex = ((TextView) txt_lovegroupSex.getSelectedView()
                .findViewById(R.id.spinnerCode)).getText().toString();
        String wpms = txt_lovegroupwhy.getText().toString().trim();
        String wpmc = txt_lovegroupitemsname.getText().toString().trim();
        // Uppercased copies are used only for the banned-word check, so the words in R.array.mgz
        // are matched against text whose ASCII letters are capitals.
        String wpmsdit = changeStr(wpms);
        String wpmcdit = changeStr(wpmc);
        // A selected sex code of "99" is rejected.
        if (personalSex.equals("99")) {
            showMsg("性别不能为空");
        } else if (txt_lovegroupAdd.getText().toString().trim() == null
                || txt_lovegroupAdd.getText().toString().trim().equals("")) {
            showMsg("地址不能为空");
        } else if (txt_lovegroupPnoe.getText().toString().trim() == null
                || txt_lovegroupPnoe.getText().toString().trim().equals("")) {
            showMsg("联系方式不能为空");
        } else if (!SmsUtils.isMobileNO((txt_lovegroupPnoe
                .getText().toString().trim()))) {
            showMsg("手机号有误请验证!");
        } else if (txt_lovegroupshi.getText().toString().trim() == null
                || txt_lovegroupshi.getText().toString().trim().equals("")) {
            showMsg("我的故事不能为空");
        } else if (txt_lovegroupshi.getText().toString().trim().length() < 20
                || txt_lovegroupshi.getText().toString().trim().length() > 1000) {
            showMsg("我的故事字数有限");
        } else if (txt_lovegroupitemsname.getText().toString().trim() == null
                || txt_lovegroupitemsname.getText().toString().trim().equals("")) {
            showMsg("物品名称不能为空");
        } else if (txt_lovegroupwhy.getText().toString().trim().length() < 20 || txt_lovegroupwhy.getText().toString().trim().length() > 1000) {
            showMsg("物品描述字数有限");
        } else if (txt_lovegroupwhy.getText().toString().trim() == null
                || txt_lovegroupwhy.getText().toString().trim().equals("")) {
            showMsg("物品描述不能为空");
        } else if (!(stringInClude(wpmcdit))) {//物品名称包含敏感词
            showMsg2("内容包含非法字符，请更改后提交。\n" + "注：受国家政策限制，爱心帮暂未开通现金捐赠。");
        } else if (!(stringInClude(wpmsdit))) {//物品描述包含敏感词
            showMsg2("内容包含非法字符，请更改后提交。\n" + "注：受国家政策限制，爱心帮暂未开通现金捐赠。");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Handles results that carry an isSelect extra, which onActivityResult routes here under
     * request code 3; it sets the header image and the static picPath and returnBitmap.
     */
    protected void onActivityResult_back(int requestCode, int resultCode,
                                         Intent data) {
        System.out.println("resultCode---" + resultCode + "---requestCode--"
                + requestCode);
        // A result without data changes nothing.
        if (data != null) {
            if (requestCode == CROP_FROM_CAMERA) {// 从摄像头剪裁完毕后的操作
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    returnBitmap = extras.getParcelable("data");
                    txt_lovegrouptup.setImageBitmap(photo); // 将截取的图像显示到ImageView
                }
            } else {
                // An isSelect value that is null or "0" clears picPath and leaves the header image
                // as it was.
                Bundle da = data.getExtras();
                String str = da.getString("isSelect");
                if (str != null && !"0".equals(str)) {
                    // Only a RESULT_OK under request code 3 loads the image; picUrl goes through
                    // getDeal, which also rewrites wyimg.jpg.
                    if (resultCode == RESULT_OK
                            && requestCode == PICK_FROM_FILE) {
                        txt_lovegrouptup.setImageBitmap(null);
                        String picurl = da.getString("picUrl");
                        // When isSelect is "1" with a non-empty picUrl, that path is used;
                        // otherwise picUrl is used as it is, and getDeal then returns null for a
                        // missing file.
                        if (picurl != null && !"".equals(picurl)
                                && "1".equals(str)) {
                            picPath = picurl;
                            try {
                                Bitmap photo = getDeal(picPath);
                                returnBitmap = photo;
                                txt_lovegrouptup.setImageBitmap(photo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            picPath = da.getString("picUrl");
                            try {
                                Bitmap photo = getDeal(picPath);
                                returnBitmap = photo;
                                txt_lovegrouptup.setImageBitmap(photo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    picPath = null;
                }

            }
        }
    }

    /**
     * Returns the index of the first item whose code, or whose name when isCode is false, equals
     * value, and returns 0 when nothing matches or value is null.
     */
    private int getPosition(Spinner spinner, String value, boolean isCode) {
        int result = 0;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each item must be a HashMap with code and name keys, as setSpinnerAdapter builds
            // them; any other item type makes this cast throw ClassCastException.
            HashMap<String, String> map = (HashMap<String, String>) spinner
                    .getAdapter().getItem(i);
            String v = null;
            if (isCode) {
                v = map.get("code");
            } else {
                v = map.get("name");
            }
            if (value != null && value.equals(v)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Fills a spinner from every //root/item element of dataDom, reading the attributes named by
     * codeName and nameName; a view that is not a Spinner is skipped.
     */
    protected void setSpinnerAdapter(View view, String codeName, String nameName, Document dataDom) {
        if (view != null && view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            spinner.setPadding(0, 0, 0, 0);
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Document document = dataDom;
            // A null document or a query with no match gives the spinner an empty adapter instead
            // of leaving its old one.
            if (document != null) {
                List<?> nodes = document.selectNodes("//root/item");
                if (nodes != null) {
                    for (Object obj : nodes) {
                        Element element = (Element) obj;
                        // Whatever the attribute names are, the values are stored under the fixed
                        // keys code and name, which getPosition and the spinnerCode row rely on.
                        String code = element.attributeValue(codeName);
                        String name = element.attributeValue(nameName);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("code", code);
                        map.put("name", name);
                        list.add(map);
                    }
                }
            }
            MySpinnerAdapter adapter = new MySpinnerAdapter(this, list);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Returns true for every key, so this activity consumes all key presses; Back opens the exit
     * confirmation instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return true;
    }

    /**
     * 拦截输入框的回车键
     *
     * @param aixinAddPhone
     */
    private void edtEditorAction(final EditText aixinAddPhone) {
        // Installs a listener that consumes editor actions that come with an Enter key event.
        aixinAddPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME actions sent with a null event return false and keep the default handling;
                // only real Enter key events are consumed.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * 读取图片，缩放压缩后另存为wyimg.jpg
     *
     * @param strPicPath
     * @return
     * @throws Exception
     */
    private Bitmap getDeal(String strPicPath) throws Exception {
        // Returns the scaled and compressed bitmap, or null when the path does not exist or cannot
        // be decoded; exceptions inside the try are printed and swallowed, so only closing the
        // stream can throw out of here.
        Bitmap bitmap = null;
        Bitmap rBitmap = null;
        FileInputStream fs = null;

        try {
            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            bfOptions.inDither = false;
            bfOptions.inPurgeable = true;
            bfOptions.inInputShareable = true;
            // The decoder gets a reusable 12 KB buffer for temporary storage during decoding.
            bfOptions.inTempStorage = new byte[12 * 1024];
            File file = new File(strPicPath);
            if (file != null && file.exists()) {
                fs = new FileInputStream(file);
                if (fs != null) {
                    // Decoding goes through the stream's file descriptor; BitmapFactory returns
                    // null for data it cannot decode, which skips all the steps below.
                    rBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(),
                            null, bfOptions);
                }
                if (rBitmap != null) {
                    int iheight = 320;
                    int iwidth = 480;
                    if (rBitmap.getHeight() > 768) {
                        iheight = 320;
                    }
                    if (rBitmap.getWidth() > 1024) {
                        iwidth = 480;
                    }
                    // Every image is reduced toward 480 by 320 and then recompressed through
                    // compressBmpFromBmp before it is saved.
                    bitmap = reduce(rBitmap, iwidth, iheight, true);
                    bitmap = compressBmpFromBmp(bitmap);
                    // wyimg.jpg is overwritten on each call, whether the image is for the header
                    // or for a slot, so it always holds the last processed image.
                    FileOutputStream fos = new FileOutputStream(FileUtils.APP_LOVE
                            + "wyimg.jpg");
                    bitmap.compress(CompressFormat.JPEG, 100, fos);
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed even when decoding fails.
            if (fs != null) {
                fs.close();
            }
            if (rBitmap != null && !rBitmap.isRecycled()) {
            }
        }

        return bitmap;
    }

    /**
     * Returns false as soon as any entry of R.array.mgz occurs anywhere in str, and true
     * otherwise; an empty array always gives true, and a null str throws.
     */
    public static boolean stringInClude(String str) {
        String[] vulnerableWords = res.getStringArray(R.array.mgz);
        for (int i = 0; i < vulnerableWords.length; i++) {
            // The match is a plain substring search, so a banned entry inside a longer word also
            // fails the check.
            int index = str.indexOf(vulnerableWords[i]);
            if (-1 != index) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a copy of str with ASCII a to z shifted to A to Z and every other character
     * unchanged; for example "ab中1" becomes "AB中1".
     */
    public static String changeStr(String str) {
        str.toUpperCase();
        char c;
        char[] ch;
        ch = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ch.length; i++) {
            c = ch[i];
            // Adding 'A' - 'a', which is -32, moves a lowercase ASCII letter to its capital.
            if ('a' <= c && c <= 'z') {
                c += 'A' - 'a';
            }
            sb.append(c);

        }
        return sb.toString();
    }

    /**
     * Shows str in a modal AlertDialog whose single button only dismisses it.
     */
    private void showMsg2(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a new dialog on each slot click: index 0 opens the camera, 1 the gallery, and 2
     * empties the slot named by imgViewSwich.
     */
    private AlertDialog showAlertDialogPicture() {
        final String[] items = new String[]{"拍照", "从相册选择", "取消"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片!");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0 || item == 1) {
                    getImage4Camar(item);
                } else {
                    // Cancel drops the stored bitmap for the current slot and restores the
                    // add-picture icon, so Initialize will skip that slot.
                    if (imgViewSwich == 1) {
                        if (imgView1Bitmap != null) {
                            imgView1Bitmap = null;
                        }
                        imgView1.setImageResource(R.drawable.icon_addpic_focused);
                    } else if (imgViewSwich == 2) {
                        if (imgView2Bitmap != null) {
                            imgView2Bitmap = null;
                        }
                        imgView2.setImageResource(R.drawable.icon_addpic_focused);
                    } else if (imgViewSwich == 3) {
                        if (imgView3Bitmap != null) {
                            imgView3Bitmap = null;
                        }
                        imgView3.setImageResource(R.drawable.icon_addpic_focused);
                    }

                }
            }

        });

        return builder.create();
    }

    /**
     * 选取图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the slot keeps its previous image.
        if (resultCode == RESULT_OK) {
            Bitmap photo = null;
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    try {
                        // A Uri returned in data takes precedence; otherwise the file Uri set in
                        // getImage4Camar before the capture is used.
                        if (data != null && data.getData() != null) {
                            mImageCaptureUri = data.getData();
                        }

                        if (mImageCaptureUri != null) {

                            final String filepath = mImageCaptureUri.getPath();
                            // The path is read straight from the Uri, which works for the file Uri
                            // that getImage4Camar creates.
                            if (TextUtils.isEmpty(mImageCaptureUri.getPath())) {
                                showMsg("图片路径获取失败");
                                return;
                            }
                            // The processed image goes to the slot chosen by imgViewSwich, and the
                            // static Uri is cleared so a later result cannot reuse it.
                            photo = getDeal(filepath);
                            mImageCaptureUri = null;
                            if (photo != null) {
                                onsetResultImageBitmap(photo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Request code 3 covers both Camera_ReleaseActivity and the gallery chooser:
                // results with an isSelect extra set the header image, while all others are read
                // as a content Uri and put into the current slot.
                case TO_SELECT_PHOTO:
                    if (data != null && data.hasExtra("isSelect")) {
                        onActivityResult_back(requestCode, resultCode, data);
                    } else if (data != null) {
                        try {
                            mImageCaptureUri = data.getData();
                            // getPath turns the chooser's content Uri into a file path; an empty
                            // path stops here with a message.
                            final String filepath = getPath(mImageCaptureUri);
                            if (TextUtils.isEmpty(filepath)) {
                                showMsg("图片路径获取失败");
                                return;
                            }
                            photo = getDeal(filepath);
                            mImageCaptureUri = null;
                            if (photo != null) {
                                onsetResultImageBitmap(photo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 从拍照或者相册中取图片
     *
     * @param item
     */
    private void getImage4Camar(int item) {
        // Index 0 starts a full-size capture into a file, and index 1 opens a chooser for any
        // image content; both results come back through onActivityResult.
        if (item == 0) {
            try {
                // getOutputMediaFile can return null, and Uri.fromFile then throws; the catch
                // below swallows that, so no camera starts.
                mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // If the Uri has no path, a timestamped userface file in the app's default cache
                // directory is used instead.
                if (TextUtils.isEmpty(mImageCaptureUri.getPath())) {
                    File mediaFile = new File(
                            getFileAddress(
                                    0,
                                    getResources().getString(R.string.app_name),
                                    LoveGroupReleaseActivity.this),
                            "userface" + System.currentTimeMillis() + ".jpg");
                    mImageCaptureUri = Uri.fromFile(mediaFile);
                }

                // The camera gets a FileProvider content Uri for that file, using the authority
                // package name plus ".fileprovider", while mImageCaptureUri keeps the plain file
                // Uri so that onActivityResult can read the path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", new File(mImageCaptureUri.getPath())));
                startActivityForResult(intent, PICK_FROM_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item == 1) {

            // Started with PICK_FROM_FILE, which equals TO_SELECT_PHOTO, so the result is handled
            // in that case of onActivityResult.
            Intent intent = new Intent();

            /* 开启Pictures画面Type设定为image */

            intent.setType("image/*");

            /* 使用Intent.ACTION_GET_CONTENT这个Action */

            intent.setAction(Intent.ACTION_GET_CONTENT);

            /* 取得相片后返回本画面 */

            startActivityForResult(
                    Intent.createChooser(intent, "Complete action using"),
                    PICK_FROM_FILE);
        }

    }

    /**
     * 设置图片位图
     *
     * @param bitmap
     */
    private void onsetResultImageBitmap(Bitmap bitmap) {
        // Stores the bitmap in the field for the slot named by imgViewSwich and shows it; a value
        // outside 1 to 3, or a missing view, drops the bitmap.
        try {
            if (imgViewSwich == 1 && imgView1 != null) {
                imgView1Bitmap = bitmap;
                imgView1.setImageBitmap(bitmap);
            } else if (imgViewSwich == 2 && imgView2 != null) {
                imgView2Bitmap = bitmap;
                imgView2.setImageBitmap(bitmap);
            } else if (imgViewSwich == 3 && imgView3 != null) {
                imgView3Bitmap = bitmap;
                imgView3.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a file Uri for saving an image or video
     *
     * @throws IOException
     */
    private Uri getOutputMediaFileUri(int type) throws IOException {
        // Wraps getOutputMediaFile; the capture flow relies on this being a file Uri whose getPath
        // gives the real path.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     *
     * @throws IOException
     */
    private File getOutputMediaFile(int type) throws IOException {
        // Returns a new file path for a capture, or null when the directory cannot be created or
        // type is not MEDIA_TYPE_IMAGE.
        File mediaFile = null;
        // With external storage mounted, the file goes to Pictures/MyCameraApp as IMG_ followed by
        // a timestamp to the second, so two captures in the same second share a name.
        if (GetSDState()) {
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "MyCameraApp");

            // Create the storage directory if it does not exist
            if (mediaStorageDir != null && !mediaStorageDir.exists()) {
                // Only a failed mkdirs returns null; a directory that already exists goes straight
                // on.
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
            }
        } else {
            // Without mounted storage, the file goes to the default cache directory from
            // getFileAddress and is named with the current milliseconds.
            mediaFile = new File(
                    getFileAddress(0,
                            getResources().getString(R.string.app_name),
                            LoveGroupReleaseActivity.this), "userface"
                    + System.currentTimeMillis() + ".jpg");
        }

        return mediaFile;

    }

    /**
     * SD卡是否存在
     *
     * @return
     */
    public boolean GetSDState() {
        // True only for the exact MEDIA_MOUNTED state, so read-only media count as absent.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件地址，目录不存在时创建
     *
     * @param type     目录类型，如缓存、视频、语音、文件、照片
     * @param appName  程序名称
     * @param mContext 上下文
     * @return 目录路径
     */
    public String getFileAddress(int type, String appName, Context mContext) {
        // Builds a directory path that ends in a slash, creates it when it is missing and returns
        // it.
        String Address;
        // The base is the app-named folder on external storage when mounted, otherwise inside the
        // app cache directory.
        if (GetSDState()) {
            // SD卡存在，使用储存卡目录
            Address = Environment.getExternalStorageDirectory().getPath() + "/"
                    + appName + "/";
        } else {
            // 否则使用程序缓存目录
            Address = mContext.getCacheDir().getAbsolutePath() + "/" + appName
                    + "/";
        }
        // 获取类型文件目录
        switch (type) {
            case 1:
                Address += "cache1/";
                break;
            case 2:
                Address += "video/";
                break;
            case 3:
                Address += "voice/";
                break;
            case 4:
                Address += "file/";
                break;
            case 5:
                Address += "photos/";
                break;
            // Any type outside 1 to 5, including the 0 that this class passes, maps to cache/; for
            // example type 0 without storage gives cacheDir/appName/cache/.
            default:
                Address += "cache/";
                break;
        }
        File baseFile = new File(Address);
        if (!baseFile.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if creation fails.
            baseFile.mkdirs();
        }
        return Address;
    }

    /**
     * Shows a note about the receipt address; confirming dismisses the dialog and starts the
     * upload through Initialize.
     */
    private void logOut() {
        MyAlertDialog dialog = new MyAlertDialog(
                LoveGroupReleaseActivity.this);
        dialog.setMessage("您设定的收货地址是您的户籍所在地(可以在设置里面管理收货地址)");
        dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }

        });
        dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                Initialize();
            }
        });
        dialog.showAlertDialog();
    }

    /**
     * Final confirmation before publishing; only the positive button starts Initialize, and the
     * negative button just closes the dialog.
     */
    private void logOutsave() {
        MyAlertDialog dialog = new MyAlertDialog(
                LoveGroupReleaseActivity.this);
        dialog.setMessage("确认发布吗？");
        dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }

        });
        dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                Initialize();
            }
        });
        dialog.showAlertDialog();
    }

    /**
     * Asks before leaving; confirming finishes the activity and drops all entered data and picked
     * images.
     */
    private void back() {
        MyAlertDialog dialog = new MyAlertDialog(
                LoveGroupReleaseActivity.this);
        dialog.setMessage("确认要退出发布此需求吗？");
        dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }

        });
        dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.showAlertDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 通过身份证号码获取年龄
     *
     * @param idstr 身份证号
     * @return 年龄
     */
    private int getAgeIDNoCard(String idstr) {
        // Works out the age from the birth year and month in an 18-digit ID, ignoring the day.
        int IDAge = 0;
        Calendar ca = Calendar.getInstance();

        int nowYear = ca.get(Calendar.YEAR);// 获取年份
        int nowMonth = ca.get(Calendar.MONTH) + 1;// 获取月份

        // The year is read from characters 6 to 9 and the month from characters 10 and 11, so an
        // ID shorter than 12 characters throws StringIndexOutOfBoundsException.
        String szYear = idstr.substring(6, 10);// 获取身份证中的年份
        String szMonth = idstr.substring(10, 12);// 获取身份证中的月份
        int IDYear = Integer.parseInt(szYear);
        int IDMonth = Integer.parseInt(szMonth);
        // With birth month 5 and current month 3, bb is 2, so the age is the year difference minus
        // one; with both months at 3, bb is 0 and the full year difference is returned.
        int bb = IDMonth - nowMonth;
        if (bb > 0) {
            IDAge = nowYear - IDYear - 1;
        } else {
            IDAge = nowYear - IDYear;
        }
        return IDAge;
    }

}
