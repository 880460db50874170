/*
 * Serializable record of one company's sponsor profile: registration details, contact channels, a
 * profile text and several image reference strings. Every field is a String that starts as null.
 * Each accessor pair only stores and returns its value, with no checks or conversions. It can be
 * carried inside UserData next to the other role profiles.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 赞助商信息
 */
public class Sponsors implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Any field
     * change breaks reading previously serialized copies.
     */
    private String id;
    private String status;
    /**
     * companyName is the only name field here. Nothing in this class ties the company to a
     * UserInfo.
     */
    private String companyName;
    /**
     * mobile, linkman and legalPerson are separate contact fields, stored without cross-checks.
     */
    private String mobile;
    private String address;
    private String enterpriseSort;
    private String enterpriseProperty;
    private String scale;
    /**
     * registeredFund is text, not a number. Any arithmetic or sorting on it needs parsing by the
     * caller, and values such as an empty string pass through unchanged.
     */
    private String registeredFund;
    private String legalPerson;
    private String linkman;
    /**
     * email, fax and companyUrl are stored as given, with no format checks.
     */
    private String email;
    private String fax;
    private String companyUrl;
    private String companyProfile;
    private String certificateType;
    /**
     * Image fields hold whatever reference string the caller supplies; this class never loads,
     * resolves or validates them.
     */
    private String logo;
    private String thumbnailLogo;
    private String businessLicense;
    private String tBusinessLicense;
    private String certificate;
    /**
     * idCodePositive, idCodeBack and their Thum counterparts are four independent strings; setting
     * one never fills or clears another.
     */
    private String idCodePositive;
    private String idCodePositiveThum;
    private String idCodeBack;
    private String idCodeBackThum;

    /**
     * id and status are free strings; nothing here restricts status to particular values.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnterpriseSort() {
        return enterpriseSort;
    }

    public void setEnterpriseSort(String enterpriseSort) {
        this.enterpriseSort = enterpriseSort;
    }

    public String getEnterpriseProperty() {
        return enterpriseProperty;
    }

    public void setEnterpriseProperty(String enterpriseProperty) {
        this.enterpriseProperty = enterpriseProperty;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getRegisteredFund() {
        return registeredFund;
    }

    public void setRegisteredFund(String registeredFund) {
        this.registeredFund = registeredFund;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getCompanyProfile() {
        return companyProfile;
    }

    public void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThumbnailLogo() {
        return thumbnailLogo;
    }

    public void setThumbnailLogo(String thumbnailLogo) {
        this.thumbnailLogo = thumbnailLogo;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    /**
     * The accessors keep the field's lowercase t right after get and set. Bean and JSON tools
     * derive the property name from this spelling, so rename the field and both accessors
     * together.
     */
    public String gettBusinessLicense() {
        return tBusinessLicense;
    }

    public void settBusinessLicense(String tBusinessLicense) {
        this.tBusinessLicense = tBusinessLicense;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getIdCodePositive() {
        return idCodePositive;
    }

    public void setIdCodePositive(String idCodePositive) {
        this.idCodePositive = idCodePositive;
    }

    public String getIdCodePositiveThum() {
        return idCodePositiveThum;
    }

    public void setIdCodePositiveThum(String idCodePositiveThum) {
        this.idCodePositiveThum = idCodePositiveThum;
    }

    public String getIdCodeBack() {
        return idCodeBack;
    }

    public void setIdCodeBack(String idCodeBack) {
        this.idCodeBack = idCodeBack;
    }

    public String getIdCodeBackThum() {
        return idCodeBackThum;
    }

    public void setIdCodeBackThum(String idCodeBackThum) {
        this.idCodeBackThum = idCodeBackThum;
    }
}
