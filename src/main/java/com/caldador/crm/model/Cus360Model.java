/*
 * Holds a customer profile in fifty string fields on top of SortModel. The fields cover identity,
 * demographics, interests, address parts, ID numbers, and source store, recommender, recruiter and
 * company details. Each field has a getter and a setter that return or store the value unchanged;
 * no method validates, converts or links fields. custBirth is also public, so it can change
 * without going through its setter. Fields that are never set remain null.
 */
package com.caldador.crm.model;

import com.caldador.core.view.pinned.SortModel;

/**
 * 360 model
 */

public class Cus360Model extends SortModel {
    /**
     * custId and custDetialId are separate ids, each followed by its own update-time field;
     * setting one id leaves the other id and both times unchanged.
     */
    private String custId;
    /**
     * Update times are plain strings that the class never compares, so deciding which record is
     * newer is up to the caller.
     */
    private String cust_UpdateTime;
    private String custDetialId;
    /**
     * The detail update time is kept separately, so the detail record's time can differ from the
     * one stored for custId.
     */
    private String custDetial_UpdateTime;
    private String custName;
    private String custGender;
    /**
     * Separate from custPhone below; the two numbers are stored independently, and neither falls
     * back to the other.
     */
    private String custMoblie;
    /**
     * Age is text, so "9" compares greater than "10" as strings; parse it before any numeric
     * check.
     */
    private String custAGE;
    private String custFamilyContract;
    /**
     * Education, job, income, region, industry and social-level values are free text; the class
     * holds no set of allowed values.
     */
    private String custEducationLevel;
    private String custJobLevel;
    private String custFamilyIncome;
    private String custLiveRegion;
    private String custWorkRegion;
    private String custIndustry;
    private String custSocialLevel;
    /**
     * Also text, so it needs the same parsing as custAGE.
     */
    private String custChildAge;
    /**
     * Car purchase and car brand are separate strings; nothing here requires the brand to be empty
     * when no purchase is stored.
     */
    private String custCarPurchase;
    private String custCarBrand;
    /**
     * The three interest fields are kept apart; nothing here merges them into one list.
     */
    private String custInterstart;
    private String custIntrestsport;
    private String custIntrestother;
    private String custMainTraffice;
    private String custInvestmentHabits;
    /**
     * Email and QQ values are stored without any format check.
     */
    private String custEmail;
    /**
     * custIDNumber, custCardID and custOtherCard are three separate identity fields; setting one
     * leaves the others unchanged.
     */
    private String custIDNumber;
    private String custQQ;
    /**
     * The address parts from city down to room number are stored one per field; no method here
     * joins them into a single address string.
     */
    private String custCity;
    private String custArea;
    private String custRoad;
    private String custNumRoad;
    private String custCommunty;
    private String custTower;
    private String custUnit;
    private String custRoomNumber;
    private String custCardID;
    private String custOtherCard;
    /**
     * Public, unlike every other field here, so it can be read or written directly as well as
     * through getCustBirth and setCustBirth.
     */
    public String custBirth;
    private String custPhone;
    /**
     * Source store, recommender, recruiter and company each keep an id and a name side by side.
     * The pairs are set independently, so an id and its name can disagree.
     */
    private String custSourseStoreId;
    private String custSourseStoreName;
    private String custRecommenderId;
    private String custRecommenderName;
    /**
     * The recruiter way is a third value next to the recruiter id and name, and it is set on its
     * own.
     */
    private String custRecruiterWay;
    private String custRecruiterId;
    private String custRecruiterName;
    private String custCompanyId;
    private String custCompanyName;
    /**
     * VIP properties are kept as one string; any structure inside it is left to the caller.
     */
    private String custVipProperties;
    private String custCreateUser;

    /**
     * Getters and setters follow the field order except where noted below; the order does not
     * affect behaviour.
     */
    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCust_UpdateTime() {
        return cust_UpdateTime;
    }

    public void setCust_UpdateTime(String cust_UpdateTime) {
        this.cust_UpdateTime = cust_UpdateTime;
    }

    public String getCustDetialId() {
        return custDetialId;
    }

    public void setCustDetialId(String custDetialId) {
        this.custDetialId = custDetialId;
    }

    public String getCustDetial_UpdateTime() {
        return custDetial_UpdateTime;
    }

    public void setCustDetial_UpdateTime(String custDetial_UpdateTime) {
        this.custDetial_UpdateTime = custDetial_UpdateTime;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustGender() {
        return custGender;
    }

    public void setCustGender(String custGender) {
        this.custGender = custGender;
    }

    public String getCustMoblie() {
        return custMoblie;
    }

    public void setCustMoblie(String custMoblie) {
        this.custMoblie = custMoblie;
    }

    public String getCustAGE() {
        return custAGE;
    }

    public void setCustAGE(String custAGE) {
        this.custAGE = custAGE;
    }

    public String getCustFamilyContract() {
        return custFamilyContract;
    }

    public void setCustFamilyContract(String custFamilyContract) {
        this.custFamilyContract = custFamilyContract;
    }

    public String getCustEducationLevel() {
        return custEducationLevel;
    }

    public void setCustEducationLevel(String custEducationLevel) {
        this.custEducationLevel = custEducationLevel;
    }

    public String getCustJobLevel() {
        return custJobLevel;
    }

    public void setCustJobLevel(String custJobLevel) {
        this.custJobLevel = custJobLevel;
    }

    public String getCustFamilyIncome() {
        return custFamilyIncome;
    }

    public void setCustFamilyIncome(String custFamilyIncome) {
        this.custFamilyIncome = custFamilyIncome;
    }

    public String getCustLiveRegion() {
        return custLiveRegion;
    }

    public void setCustLiveRegion(String custLiveRegion) {
        this.custLiveRegion = custLiveRegion;
    }

    public String getCustWorkRegion() {
        return custWorkRegion;
    }

    public void setCustWorkRegion(String custWorkRegion) {
        this.custWorkRegion = custWorkRegion;
    }

    public String getCustIndustry() {
        return custIndustry;
    }

    public void setCustIndustry(String custIndustry) {
        this.custIndustry = custIndustry;
    }

    public String getCustSocialLevel() {
        return custSocialLevel;
    }

    public void setCustSocialLevel(String custSocialLevel) {
        this.custSocialLevel = custSocialLevel;
    }

    public String getCustChildAge() {
        return custChildAge;
    }

    public void setCustChildAge(String custChildAge) {
        this.custChildAge = custChildAge;
    }

    public String getCustCarPurchase() {
        return custCarPurchase;
    }

    public void setCustCarPurchase(String custCarPurchase) {
        this.custCarPurchase = custCarPurchase;
    }

    public String getCustCarBrand() {
        return custCarBrand;
    }

    public void setCustCarBrand(String custCarBrand) {
        this.custCarBrand = custCarBrand;
    }

    public String getCustInterstart() {
        return custInterstart;
    }

    public void setCustInterstart(String custInterstart) {
        this.custInterstart = custInterstart;
    }

    public String getCustIntrestsport() {
        return custIntrestsport;
    }

    public void setCustIntrestsport(String custIntrestsport) {
        this.custIntrestsport = custIntrestsport;
    }

    public String getCustIntrestother() {
        return custIntrestother;
    }

    public void setCustIntrestother(String custIntrestother) {
        this.custIntrestother = custIntrestother;
    }

    public String getCustMainTraffice() {
        return custMainTraffice;
    }

    public void setCustMainTraffice(String custMainTraffice) {
        this.custMainTraffice = custMainTraffice;
    }

    public String getCustInvestmentHabits() {
        return custInvestmentHabits;
    }

    public void setCustInvestmentHabits(String custInvestmentHabits) {
        this.custInvestmentHabits = custInvestmentHabits;
    }

    public String getCustEmail() {
        return custEmail;
    }

    public void setCustEmail(String custEmail) {
        this.custEmail = custEmail;
    }

    public String getCustIDNumber() {
        return custIDNumber;
    }

    /**
     * Sits between getCustIDNumber and setCustIDNumber, out of field order; callers are not
     * affected.
     */
    public String getCustRecruiterWay() {
        return custRecruiterWay;
    }

    public void setCustRecruiterWay(String custRecruiterWay) {
        this.custRecruiterWay = custRecruiterWay;
    }

    public void setCustIDNumber(String custIDNumber) {
        this.custIDNumber = custIDNumber;
    }

    public String getCustQQ() {
        return custQQ;
    }

    public void setCustQQ(String custQQ) {
        this.custQQ = custQQ;
    }

    /**
     * Each address accessor, from city to room number, touches only its own field.
     */
    public String getCustCity() {
        return custCity;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public String getCustArea() {
        return custArea;
    }

    public void setCustArea(String custArea) {
        this.custArea = custArea;
    }

    public String getCustRoad() {
        return custRoad;
    }

    public void setCustRoad(String custRoad) {
        this.custRoad = custRoad;
    }

    public String getCustNumRoad() {
        return custNumRoad;
    }

    public void setCustNumRoad(String custNumRoad) {
        this.custNumRoad = custNumRoad;
    }

    public String getCustCommunty() {
        return custCommunty;
    }

    public void setCustCommunty(String custCommunty) {
        this.custCommunty = custCommunty;
    }

    public String getCustTower() {
        return custTower;
    }

    public void setCustTower(String custTower) {
        this.custTower = custTower;
    }

    public String getCustUnit() {
        return custUnit;
    }

    public void setCustUnit(String custUnit) {
        this.custUnit = custUnit;
    }

    public String getCustRoomNumber() {
        return custRoomNumber;
    }

    public void setCustRoomNumber(String custRoomNumber) {
        this.custRoomNumber = custRoomNumber;
    }

    /**
     * From here the accessors run custOtherCard, custPhone, custBirth, then custCardID, which
     * differs from the field order.
     */
    public String getCustOtherCard() {
        return custOtherCard;
    }

    public void setCustOtherCard(String custOtherCard) {
        this.custOtherCard = custOtherCard;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getCustBirth() {
        return custBirth;
    }

    /**
     * Writes the same public field that other code may also set directly, so both paths change one
     * value.
     */
    public void setCustBirth(String custBirth) {
        this.custBirth = custBirth;
    }

    public String getCustCardID() {
        return custCardID;
    }

    public void setCustCardID(String custCardID) {
        this.custCardID = custCardID;
    }

    public String getCustSourseStoreId() {
        return custSourseStoreId;
    }

    public void setCustSourseStoreId(String custSourseStoreId) {
        this.custSourseStoreId = custSourseStoreId;
    }

    public String getCustSourseStoreName() {
        return custSourseStoreName;
    }

    public void setCustSourseStoreName(String custSourseStoreName) {
        this.custSourseStoreName = custSourseStoreName;
    }

    public String getCustRecommenderId() {
        return custRecommenderId;
    }

    public void setCustRecommenderId(String custRecommenderId) {
        this.custRecommenderId = custRecommenderId;
    }

    public String getCustRecommenderName() {
        return custRecommenderName;
    }

    public void setCustRecommenderName(String custRecommenderName) {
        this.custRecommenderName = custRecommenderName;
    }

    public String getCustRecruiterId() {
        return custRecruiterId;
    }

    public void setCustRecruiterId(String custRecruiterId) {
        this.custRecruiterId = custRecruiterId;
    }

    public String getCustRecruiterName() {
        return custRecruiterName;
    }

    public void setCustRecruiterName(String custRecruiterName) {
        this.custRecruiterName = custRecruiterName;
    }

    /**
     * Company id and name are paired but set separately; setting a new id does not clear the old
     * name.
     */
    public String getCustCompanyId() {
        return custCompanyId;
    }

    public void setCustCompanyId(String custCompanyId) {
        this.custCompanyId = custCompanyId;
    }

    public String getCustCompanyName() {
        return custCompanyName;
    }

    public void setCustCompanyName(String custCompanyName) {
        this.custCompanyName = custCompanyName;
    }

    public String getCustVipProperties() {
        return custVipProperties;
    }

    public void setCustVipProperties(String custVipProperties) {
        this.custVipProperties = custVipProperties;
    }

    public String getCustCreateUser() {
        return custCreateUser;
    }

    public void setCustCreateUser(String custCreateUser) {
        this.custCreateUser = custCreateUser;
    }
}
