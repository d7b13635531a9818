package com.cysalio.mitenoapp.aixinbang.photo;

/**
 * 爱心帮选择照片（申请）：同 {@link Camera_ReleaseActivity}
 */
public class Camera_SelectpicActivity extends Camera_ReleaseActivity {
}
