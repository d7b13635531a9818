package com.cysalio.mitenoapp.dto;

/**
 * 意见反馈返回参数
 */
public class ResponseFeedBackDTO extends ResponseBaseDTO{
}
