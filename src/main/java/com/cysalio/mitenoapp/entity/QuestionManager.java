/*
 * Holds one questionnaire question together with per-option tallies: row id, questionnaire number,
 * type, title, a raw options string and an answer, then ten fixed option slots A to J, each a text
 * plus an int count. Every accessor stores or returns its field unchanged. Nothing splits options
 * into the slots, fills optionabcd or sums the counts, so whoever fills the bean must keep these
 * fields consistent. A question with fewer than ten options leaves the later slots null with a
 * count of 0.
 */
package com.cysalio.mitenoapp.entity;

public class QuestionManager {
	private int id;
	private int qId;		//调查问卷编号
	private int quesType;		//问题类型
	private String quesTitle;		//问题内容
	private String options;		//问题选项
	private String answer;		//答案
	private String optionabcd;
    /**
     * num is an int that reads 0 until set, while qnum is a String that reads null until set;
     * nothing here links the two.
     */
    private int num;
    
    
    private String qnum;
	
    /**
     * Slots come in pairs, option text then its count, for letters A to J only. A question with
     * more than ten options cannot be fully held in these fields.
     */
    private String Aoption;
	private int Anum;
	private String Boption;
	private int Bnum;
	private String Coption;
	private int Cnum;
	private String Doption;
	private int Dnum;
	private String Eoption;
	private int Enum;
	private String Foption;
	private int Fnum;
	private String Goption;
	private int Gnum;
	private String Hoption;
	private int Hnum;
	private String Ioption;
	private int Inum;
	private String Joption;
	private int Jnum;
	
	
	
	public String getAoption() {
		return Aoption;
	}
	public void setAoption(String aoption) {
		Aoption = aoption;
	}
	public int getAnum() {
		return Anum;
	}
	public void setAnum(int anum) {
		Anum = anum;
	}
	public String getBoption() {
		return Boption;
	}
	public void setBoption(String boption) {
		Boption = boption;
	}
	public int getBnum() {
		return Bnum;
	}
	public void setBnum(int bnum) {
		Bnum = bnum;
	}
	public String getCoption() {
		return Coption;
	}
	public void setCoption(String coption) {
		Coption = coption;
	}
	public int getCnum() {
		return Cnum;
	}
	public void setCnum(int cnum) {
		Cnum = cnum;
	}
	public String getDoption() {
		return Doption;
	}
	public void setDoption(String doption) {
		Doption = doption;
	}
	public int getDnum() {
		return Dnum;
	}
	public void setDnum(int dnum) {
		Dnum = dnum;
	}
	public String getEoption() {
		return Eoption;
	}
	public void setEoption(String eoption) {
		Eoption = eoption;
	}
	public int getEnum() {
		return Enum;
	}
	/**
	 * The parameter is named enum1 because enum is a reserved word. The field name Enum is legal
	 * because Java keywords are case-sensitive.
	 */
	public void setEnum(int enum1) {
		Enum = enum1;
	}
	public String getFoption() {
		return Foption;
	}
	public void setFoption(String foption) {
		Foption = foption;
	}
	public int getFnum() {
		return Fnum;
	}
	public void setFnum(int fnum) {
		Fnum = fnum;
	}
	public String getGoption() {
		return Goption;
	}
	public void setGoption(String goption) {
		Goption = goption;
	}
	public int getGnum() {
		return Gnum;
	}
	public void setGnum(int gnum) {
		Gnum = gnum;
	}
	public String getHoption() {
		return Hoption;
	}
	public void setHoption(String hoption) {
		Hoption = hoption;
	}
	public int getHnum() {
		return Hnum;
	}
	public void setHnum(int hnum) {
		Hnum = hnum;
	}
	public String getIoption() {
		return Ioption;
	}
	public void setIoption(String ioption) {
		Ioption = ioption;
	}
	public int getInum() {
		return Inum;
	}
	public void setInum(int inum) {
		Inum = inum;
	}
	public String getJoption() {
		return Joption;
	}
	public void setJoption(String joption) {
		Joption = joption;
	}
	public int getJnum() {
		return Jnum;
	}
	public void setJnum(int jnum) {
		Jnum = jnum;
	}
	
	public String getOptionabcd() {
		return optionabcd;
	}
	public void setOptionabcd(String optionabcd) {
		this.optionabcd = optionabcd;
	}
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	public String getQnum() {
		return qnum;
	}
	public void setQnum(String qnum) {
		this.qnum = qnum;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getqId() {
		return qId;
	}
	public void setqId(int qId) {
		this.qId = qId;
	}
	
	public int getQuesType() {
		return quesType;
	}
	public void setQuesType(int quesType) {
		this.quesType = quesType;
	}
	
	public String getQuesTitle() {
		return quesTitle;
	}
	public void setQuesTitle(String quesTitle) {
		this.quesTitle = quesTitle;
	}
	
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
}
