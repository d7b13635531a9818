/*
 * Carries one outgoing mail as plain data: subject, body text, separate to, cc and bcc recipient
 * lists, and a flag for SMTP login. Nothing here checks, copies or defaults the lists. A setter
 * keeps the caller's list, so later changes to it show through the getters, and any list may be
 * null.
 */
package com.cysalio.axb.server.core.entity.mail;

import java.io.Serializable;
import java.util.List;

/**
 * 一封邮件: 主题, 正文和收件人; validate 为 true 时以配置的帐号登录SMTP
 */
public class MailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 主题 */
	private String subject;
	/** 正文, 放入HTML模板 */
	private String content;
	/** 收件人 */
	private List<String> recipients_to;
	/** 抄送 */
	private List<String> recipients_cc;
	/** 密送 */
	private List<String> recipients_bcc;
	/** 是否SMTP认证 */
	private boolean validate;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getRecipients_to() {
		return recipients_to;
	}

	public void setRecipients_to(List<String> recipients_to) {
		this.recipients_to = recipients_to;
	}

	public List<String> getRecipients_cc() {
		return recipients_cc;
	}

	public void setRecipients_cc(List<String> recipients_cc) {
		this.recipients_cc = recipients_cc;
	}

	public List<String> getRecipients_bcc() {
		return recipients_bcc;
	}

	public void setRecipients_bcc(List<String> recipients_bcc) {
		this.recipients_bcc = recipients_bcc;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

}
