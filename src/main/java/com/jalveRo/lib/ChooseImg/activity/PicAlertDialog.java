/*
 * Builds list dialogs on a host activity, each offering three choices: take a photo, pick from the
 * album or cancel. Every variant starts the camera under request code 1, so the result arrives in
 * the host's onActivityResult. The variants differ in where the camera writes its picture. Most
 * variants clear the shared Bimp.tempSelectBitmap list before starting the camera or AlbumActivity
 * (request code 100). showOneAlertDialogPicture instead picks from the system content chooser
 * under PICK_FROM_FILE, without clearing the list. Each method shows one dialog from the builder
 * and returns a second one made by create().
 */
package com.jalveRo.lib.ChooseImg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.jalveRo.lib.ChooseImg.MoreImg.AlbumActivity;
import com.jalveRo.lib.ChooseImg.MoreImg.Bimp;
import com.jalveRo.lib.ChooseImg.MoreImg.FileUtils;

import java.io.File;

public class PicAlertDialog extends AlertDialog {
	/**
	 * The host activity; dialogs are built on it and it receives every startActivityForResult
	 * result.
	 */
	Activity mcontent;

	/**
	 * Hosts must compare against the value 1 because the constant is private.
	 */
	private static final int TAKE_PICTURE = 1;
	public static final int PICK_FROM_FILE = 3;
	private Uri photoUri;

	public PicAlertDialog(Activity mcontent) {
		super(mcontent);
		this.mcontent = mcontent;
	}

	/**
	 * 返回一个dialog对象
	 */
	public AlertDialog showAlertDialogPicture() {
		// 这里item是根据选择的方式
		String[] items = { "拍照", "从相册选择", "取消" };
		// Choice positions map to the items array: 0 is the camera, 1 the album, and 2 (cancel)
		// falls to default and does nothing.
		ArrayAdapter arrayAdapter = new ArrayAdapter<String>(mcontent,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mcontent);
		dialog.setTitle("选择图片!");
		dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0: { // 拍照
					// Emptying the shared selection first means a new capture or pick starts from
					// an empty list.
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}
					String storageState = Environment.getExternalStorageState();
					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("orientation", 0);
						// Without EXTRA_OUTPUT the camera hands back only a small bitmap in the
						// result's "data" extra.
						mcontent.startActivityForResult(intent, TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {

						// Reached when no app handles the camera intent.
						Toast.makeText(mcontent, "没有找到储存目录", Toast.LENGTH_LONG)
								.show();
					}

				}

					break;
				case 1: { // 从相册选择
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}

					Intent intent = new Intent(mcontent, AlbumActivity.class);
					// AlbumActivity's result comes back to the host under code 100.
					mcontent.startActivityForResult(intent, 100);
				}
					break;
				default:
					break;
				}
			}
		});

		dialog.show();

		// create() builds a new dialog separate from the one show() put on screen, so dismissing
		// the returned object does not close the visible one.
		return dialog.create();
	}

	/**
	 * 拍照结果保存到 takePhotoTemp/temp.jpg
	 */
	public AlertDialog showAlertDialogPictureFor1017() {
		// 这里item是根据选择的方式
		String[] items = { "拍照", "从相册选择", "取消" };
		ArrayAdapter arrayAdapter = new ArrayAdapter<String>(mcontent,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mcontent);
		dialog.setTitle("选择图片!");
		dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0: { // 拍照
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}
					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("orientation", 0);

						// The folder must exist before the camera can write into it; each capture
						// overwrites the same temp.jpg.
						File imgPath = new File(FileUtils.SDPATH
								+ "takePhotoTemp/");
						if (!imgPath.exists()) {// 判断文件夹是否存在
							imgPath.mkdirs();
						}

						File imgFile = new File(FileUtils.SDPATH
								+ "takePhotoTemp/" + "temp.jpg");
						// 把文件地址转换成Uri格式
						Uri uri = FileProvider.getUriForFile(mcontent, mcontent.getPackageName() + ".fileprovider", imgFile);
						// 设置系统相机拍摄照片完成后图片文件的存放地址
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// With EXTRA_OUTPUT set, the full-size image goes to the file, and the
						// authority used for the Uri must match the app's FileProvider
						// declaration. An IllegalArgumentException from getUriForFile is not
						// caught by this try block.
						mcontent.startActivityForResult(intent, TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {

						Toast.makeText(mcontent, "没有找到储存目录", Toast.LENGTH_LONG)
								.show();
					}

				}

					break;
				case 1: { // 从相册选择
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}

					Intent intent = new Intent(mcontent, AlbumActivity.class);
					mcontent.startActivityForResult(intent, 100);
				}
					break;
				default:
					break;
				}
			}
		});

		dialog.show();

		return dialog.create();
	}

	/**
	 * 返回一个dialog对象，拍照结果保存到 shortTemp/temp.jpg
	 */
	public AlertDialog showAlertDialogPictureForShort() {
		// 这里item是根据选择的方式
		String[] items = { "拍照", "从相册选择", "取消" };
		ArrayAdapter arrayAdapter = new ArrayAdapter<String>(mcontent,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mcontent);
		dialog.setTitle("选择图片!");
		dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0: { // 拍照
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}
					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("orientation", 0);

						// Same scheme as the SDPATH variant, but under FileUtils.APP_Short in the
						// shortTemp folder.
						File imgPath = new File(FileUtils.APP_Short
								+ "shortTemp/");
						if (!imgPath.exists()) {// 判断文件夹是否存在
							imgPath.mkdirs();
						}

						File imgFile = new File(FileUtils.APP_Short
								+ "shortTemp/" + "temp.jpg");
						// 把文件地址转换成Uri格式
						Uri uri = FileProvider.getUriForFile(mcontent, mcontent.getPackageName() + ".fileprovider", imgFile);
						// 设置系统相机拍摄照片完成后图片文件的存放地址
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						mcontent.startActivityForResult(intent, TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {

						Toast.makeText(mcontent, "没有找到储存目录", Toast.LENGTH_LONG)
								.show();
					}

				}

					break;
				case 1: { // 从相册选择
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}

					Intent intent = new Intent(mcontent, AlbumActivity.class);
					mcontent.startActivityForResult(intent, 100);
				}
					break;
				default:
					break;
				}
			}
		});

		dialog.show();

		return dialog.create();
	}

	/**
	 * 一次只能选择一张 相册和相机各分开
	 */
	public AlertDialog showOneAlertDialogPicture() {
		// 这里item是根据选择的方式
		String[] items = { "拍照", "从相册选择", "取消" };
		ArrayAdapter arrayAdapter = new ArrayAdapter<String>(mcontent,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mcontent);
		dialog.setTitle("选择图片!");
		dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0: { // 拍照
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}
					String storageState = Environment.getExternalStorageState();
					try {
						// Deleting the old file first means that, after return, ZS_imgview.jpg
						// exists only if the camera wrote a new one.
						File imgFile_OneZS = new File(FileUtils.SDPATH
								+ "ZS_imgview.jpg");
						if (imgFile_OneZS.exists()) {// 判断上次生成的文件是否存在
							imgFile_OneZS.delete();
							System.out.println("调用证书删除文件");
						}

						File imgPath = new File(FileUtils.SDPATH);
						if (!imgPath.exists()) {// 判断文件夹是否存在
							imgPath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 把文件地址转换成Uri格式
						Uri uri = FileProvider.getUriForFile(mcontent, mcontent.getPackageName() + ".fileprovider", new File(imgPath,
								"ZS_imgview.jpg"));
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// The picture is written straight to SDPATH/ZS_imgview.jpg, so the host
						// reads it from there rather than from the intent extras.
						mcontent.startActivityForResult(intent, TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {

						Toast.makeText(mcontent, "没有找到储存目录", Toast.LENGTH_LONG)
								.show();
					}

				}

					break;
				case 1: { // 从相册选择
					// Any app that returns an image through ACTION_GET_CONTENT may answer, and the
					// chosen content Uri comes back in the result data under PICK_FROM_FILE (3).
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					mcontent.startActivityForResult(Intent.createChooser(intent,
							"Complete action using"), PICK_FROM_FILE);
				}
					break;
				default:
					break;
				}
			}
		});

		dialog.show();

		return dialog.create();
	}

	/**
	 * 拍照结果保存为 rainmoney.jpg
	 */
	public AlertDialog showOneAlertDialogPictureXJ() {
		// 这里item是根据选择的方式
		String[] items = { "拍照", "从相册选择", "取消" };
		ArrayAdapter arrayAdapter = new ArrayAdapter<String>(mcontent,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mcontent);
		dialog.setTitle("选择图片!");
		dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0: { // 拍照
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}
					String storageState = Environment.getExternalStorageState();
					try {
						// Follows the ZS_imgview scheme but uses rainmoney.jpg in
						// FileUtils.APP_Short, deleting the previous copy first.
						File imgFile_OneZS = new File(FileUtils.APP_Short
								+ "rainmoney.jpg");
						if (imgFile_OneZS.exists()) {// 判断上次生成的文件是否存在
							imgFile_OneZS.delete();
							System.out.println("调用证书删除文件");
						}

						File imgPath = new File(FileUtils.APP_Short);
						if (!imgPath.exists()) {// 判断文件夹是否存在
							imgPath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 把文件地址转换成Uri格式
						Uri uri = FileProvider.getUriForFile(mcontent, mcontent.getPackageName() + ".fileprovider", new File(imgPath,
								"rainmoney.jpg"));
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						mcontent.startActivityForResult(intent, TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {

						Toast.makeText(mcontent, "没有找到储存目录", Toast.LENGTH_LONG)
								.show();
					}
				}

					break;

				case 1: { // 从相册选择
					if (Bimp.tempSelectBitmap != null
							&& Bimp.tempSelectBitmap.size() > 0) {
						Bimp.tempSelectBitmap.clear();
					}

					// Unlike showOneAlertDialogPicture, the album choice here goes to
					// AlbumActivity under code 100 after clearing the shared list.
					Intent intent = new Intent(mcontent, AlbumActivity.class);
					mcontent.startActivityForResult(intent, 100);
				}
					break;
				default:
					break;
				}
			}
		});

		dialog.show();

		return dialog.create();
	}

}
