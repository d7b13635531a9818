package com.cysalio.mitenoapp.aixinbang.photo;

/**
 * 爱心帮选择照片（感谢信）：同 {@link Camera_ReleaseActivity}
 */
public class Camera_GxActivity extends Camera_ReleaseActivity {
}
