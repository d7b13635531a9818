/*
 * Holds one household registration record: a linked ApplicationPerson, a family member id, a
 * support level, four yes/no flags, two cause and farm-type codes, three income figures and
 * free-text support measures. Only applicationPerson and addedContent are private. The other
 * fields are public, so they can be read or written directly as well as through the accessors, and
 * a setter is not the only path that changes them.
 */
package com.cysalio.mitenoapp.entity;

public class RegisterTable {//宁夏农村扶贫登记表实体类

    private ApplicationPerson applicationPerson;
    public String familyMemberID;//IDNO      varchar20、成员身份证号(关联表FamilyMember.FamilyMemberID)
    /**
     * Starts at 0, which lies outside the listed codes 1 to 3, so a record still at 0 has no
     * support level chosen.
     */
    public int supportLevel = 0;//FupinNature  char01、扶贫对象类型（一般=1/低保=2/五保=3）
    /**
     * The four flags start false, so an unset flag cannot be told apart from an explicit no.
     */
    public boolean jihuaShengyu;//FamilyProgramBirth bit1、家庭计划生育，单选
    public boolean hezuoYiliao;//RuralCoopMedicalSystem bit1、参加农村合作医疗，多选
    public boolean nongheZuzhi;//FarmCooperativeOrganization bit1、加入或者领办农村经济组织，多选
    public boolean yanglaoBaoxian;//OldPensionInsurance bit1、农村养老保险，多选
    /**
     * povertyReason and farmerType default to 0 and accept any int; nothing here maps the number
     * to one of the listed options.
     */
    public int povertyReason = 0;//PovertyRootCause char01、家庭贫困根源（自然原因/项目元能/产业不明/缺资金、技术/交通不便）
    public int farmerType = 0;//FarmerInvestType char01、种养业（村农/专业农/小部分劳动力外出/大部分外出）
    /**
     * Income figures are float, which keeps about seven significant digits: 12345.67f is stored as
     * 12345.669921875, so sums and equality checks on these values can drift by small fractions.
     */
    public float lastYearFamilyIncome = 0.0f;//FamilyIncome floatx、上一年的家庭总收入
    /**
     * Stored on its own, not computed from lastYearFamilyIncome; nothing here keeps the per-person
     * figure consistent with the family total.
     */
    public float lastYearAverageIncome = 0.0f;//PerCapitaIncome floatx、上一年的人均纯收入
    public float lastYearConvertedIntoMoney = 0.0f;//YearConvertedIntoMoney floatx、年产值（实物折成人民币）
    private String addedContent;//AddedContent   char1000x、帮扶措施

    public ApplicationPerson getApplicationPerson() {
        return applicationPerson;
    }

    public void setApplicationPerson(ApplicationPerson applicationPerson) {
        this.applicationPerson = applicationPerson;
    }

    public String getFamilyMemberID() {
        return familyMemberID;
    }

    public void setFamilyMemberID(String familyMemberID) {
        this.familyMemberID = familyMemberID;
    }

    public int getSupportLevel() {
        return supportLevel;
    }

    public void setSupportLevel(int supportLevel) {
        this.supportLevel = supportLevel;
    }

    public boolean isJihuaShengyu() {
        return jihuaShengyu;
    }

    public void setJihuaShengyu(boolean jihuaShengyu) {
        this.jihuaShengyu = jihuaShengyu;
    }

    public boolean isHezuoYiliao() {
        return hezuoYiliao;
    }

    public void setHezuoYiliao(boolean hezuoYiliao) {
        this.hezuoYiliao = hezuoYiliao;
    }

    public boolean isNongheZuzhi() {
        return nongheZuzhi;
    }

    public void setNongheZuzhi(boolean nongheZuzhi) {
        this.nongheZuzhi = nongheZuzhi;
    }

    public boolean isYanglaoBaoxian() {
        return yanglaoBaoxian;
    }

    public void setYanglaoBaoxian(boolean yanglaoBaoxian) {
        this.yanglaoBaoxian = yanglaoBaoxian;
    }

    public int getPovertyReason() {
        return povertyReason;
    }

    public void setPovertyReason(int povertyReason) {
        this.povertyReason = povertyReason;
    }

    public int getFarmerType() {
        return farmerType;
    }

    public void setFarmerType(int farmerType) {
        this.farmerType = farmerType;
    }

    public float getLastYearFamilyIncome() {
        return lastYearFamilyIncome;
    }

    public void setLastYearFamilyIncome(float lastYearFamilyIncome) {
        this.lastYearFamilyIncome = lastYearFamilyIncome;
    }

    public float getLastYearAverageIncome() {
        return lastYearAverageIncome;
    }

    public void setLastYearAverageIncome(float lastYearAverageIncome) {
        this.lastYearAverageIncome = lastYearAverageIncome;
    }

    public float getLastYearConvertedIntoMoney() {
        return lastYearConvertedIntoMoney;
    }

    public void setLastYearConvertedIntoMoney(float lastYearConvertedIntoMoney) {
        this.lastYearConvertedIntoMoney = lastYearConvertedIntoMoney;
    }

    public String getAddedContent() {
        return addedContent;
    }

    public void setAddedContent(String addedContent) {
        this.addedContent = addedContent;
    }
}
