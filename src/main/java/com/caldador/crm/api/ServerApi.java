/*
 * Builds form parameter lists for each CRM and community server endpoint and sends them through
 * the inherited getObject or postObject calls, returning the resulting StdModel to the caller.
 * Most methods follow one path: start an empty list, add the call's own values, optionally append
 * the shared identity fields from addDefParams, paging from addPageParams and the token from
 * addToken, then resolve the path with gentUrl or gentSnsTestUrl. Identity and the token live in
 * the XJXApplication singleton; getObj writes any token a parsed response carries back into it,
 * and addToken reads it for later requests. Methods that read the stored user or store assume
 * login has already filled them. Several calls flatten model objects into pairs by reflection over
 * their declared fields.
 */
package com.caldador.crm.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.caldador.core.http.HttpAdapter;
import com.caldador.core.http.KeyValuePair;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.LoadingDialog;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.listener.OnCompleteListener;
import com.caldador.crm.model.Cus360Model;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.model.PraiseModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.dialog.CommonDialog;
import com.caldador.crm.ui.sns.bean.CommentBean;
import com.caldador.crm.ui.sns.bean.PariseSNSModel;
import com.caldador.crm.ui.sns.bean.SnsBean;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * api 接口请求
 */
public class ServerApi extends HttpAdapter<StdModel>{

    /**
     * Lazily created single client; getInstance fills it on first use and hands out the same
     * object afterwards.
     */
    private static ServerApi instance;

    /**
     * 服务器的主机地址
     */
    private static final String BASE_URL = "https://api.example:8524/";

    /**
     * Creates the client on the first call only, so every caller shares one instance and whatever
     * state the HttpAdapter base keeps.
     */
    public static ServerApi getInstance(){
        if(instance == null){
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Appends the path to the base address; a "crm.base_url" system property, when set, replaces
     * BASE_URL. No separator is added, so gentUrl("Crm/GetPareValue") yields the base followed
     * directly by "Crm/GetPareValue".
     */
    private String gentUrl(String urlName){
        return System.getProperty("crm.base_url", BASE_URL) +urlName;
    }

    @Override
    public StdModel getObj(String result, StdModel t) throws ReflectException, JSONException {

        // Parses with the inherited logic first; the token step below only looks at the model that
        // parse returns.
        StdModel model = super.getObj(result, t);
        //初始化token
        if(model != null && !TextUtils.isEmpty(model.getToken())){
            XJXApplication.getInstance().setToken(model.getToken());
        }
        return model;
    }

    private void addDefParams(List<KeyValuePair> params){
        // Both the logged-in user and the selected store are dereferenced without null checks, so
        // this helper must only run once login has set them on the application.
        UserModel userModel = XJXApplication.getInstance().getUserModel();
        CusStoreModel cusStoreModel = XJXApplication.getInstance().getUserStore();

        params.add(new KeyValuePair("companyId",cusStoreModel.getCompanyId()));
        params.add(new KeyValuePair("storeId", cusStoreModel.getStoreId()));
        params.add(new KeyValuePair("userId",userModel.getUserId()));
        params.add(new KeyValuePair("userName", userModel.getUserName()));
        // The manager flag goes out as the text "true" or "false" produced by String.valueOf.
        params.add(new KeyValuePair("isManager", String.valueOf(RoleChooseHelper.getInstance().isManager(userModel))));
        // Every caller of addDefParams therefore also sends the current token.
        addToken(params);
    }


    //<editor-fold desc="添加token参数">
    private void addToken(List<KeyValuePair> params){
        // Reads the token at call time, so it is whatever value the application holds then,
        // normally the one getObj last stored.
        params.add(new KeyValuePair("token",XJXApplication.getInstance().getToken()));
    }
    //</editor-fold>


    private void addPageParams(List<KeyValuePair> params,ListPagerModel page){
        // Copies the pager's current index and size as decimal strings under pageIndex and
        // pageSize; the pager itself is not changed here.
        params.add(new KeyValuePair("pageIndex",String.valueOf(page.index)));
        params.add(new KeyValuePair("pageSize", String.valueOf(page.pageSize)));
    }

    //<editor-fold desc="用户登录">
    public StdModel userLogin(String name,String pwd)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Login runs before a user is stored, so it sends credentials, an optional store and the
        // token instead of the default identity fields.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("name",name));
        params.add(new KeyValuePair("pwd",pwd));
        CusStoreModel model = XJXApplication.getInstance().getUserStore();
        // A store may not be chosen yet; a null store sends an empty tempStoreId rather than
        // failing.
        params.add(new KeyValuePair("tempStoreId",model == null ? "" : model.getStoreId()));
        addToken(params);
        // Sent as a POST, like the other calls that submit data, while plain queries use
        // getObject.
        return postObject(gentUrl("Account/LoginValidate"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得主页">
    public StdModel getHomeIndex()
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The home page takes no arguments of its own; company, store, user, manager flag and
        // token all come from addDefParams.
        addDefParams(params);
        return getObject(gentUrl("/Index/Index"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="客户列表">
    public StdModel getCustomerList(String key, ListPagerModel pageModel,
                                    String type,String statue,
                                    String beginDate,String endDate)
            throws IOException, NetWorkException,ReflectException,JSONException {

        // Filter values are passed through unchecked in the order given, then paging, then the
        // default identity fields; the list keeps insertion order.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("key",key));
        params.add(new KeyValuePair("type", type));
        params.add(new KeyValuePair("statue",statue));
        params.add(new KeyValuePair("beginDate",beginDate));
        params.add(new KeyValuePair("endDate",endDate));
        addPageParams(params,pageModel);
        addDefParams(params);
        return getObject(gentUrl("/Crm/CustomerIndex"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得客户列表中的记录条数">
    public StdModel getCustomerIndexNum(String key, String statue,
                                        String beginDate,String endDate)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Uses the same filters as getCustomerList but without type or paging, and targets the
        // count endpoint so the list and its total can be fetched separately.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("key",key));
        params.add(new KeyValuePair("companyId", XJXApplication.getInstance().getUserStore().getCompanyId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserStore().getStoreId()));
        params.add(new KeyValuePair("userId",XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName", XJXApplication.getInstance().getUserModel().getUserName()));
        params.add(new KeyValuePair("statue",statue));
        params.add(new KeyValuePair("statue",statue));
        params.add(new KeyValuePair("beginDate", beginDate));
        params.add(new KeyValuePair("endDate",endDate));
        addDefParams(params);
        addToken(params);
        return getObject(gentUrl("/Crm/CustomerManageCount"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得客户详情">
    public StdModel getCustomerDetail(String salesCusId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Sends only the customer id and token, without the default identity fields.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("salesCusId",salesCusId));
        addToken(params);
        return getObject(gentUrl("/Crm/CustomerDetails"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得门店列表">
    public StdModel getStoreList(String userId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // The user id comes from the caller and neither the stored user nor store is read, so this
        // can run before a store has been selected.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("userId",userId));
        addToken(params);
        return getObject(gentUrl("/Crm/Get_StoreList"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得字典表的值">
    public StdModel getParaValue(String typename,String companyID,String storeName)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Dictionary lookup by type name; company and store name come from the caller rather than
        // the application state.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("typename",typename));
        params.add(new KeyValuePair("companyID",companyID));
        params.add(new KeyValuePair("storeName",storeName));
        addToken(params);
        return getObject(gentUrl("Crm/GetPareValue"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得跟进记录列表">
    public StdModel getCustomerFollowList(String recommendCustomerId,String type)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Follow records are selected by recommendCustomerId and type, both passed through as
        // given.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("recommendCustomerId",recommendCustomerId));
        params.add(new KeyValuePair("type",type));
        addToken(params);
        return getObject(gentUrl("recommend/recommendFollowList"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="添加客户">
    public StdModel editCustomer(CusDetailModel model)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Overwrites the status on the caller's own model before serialising, so the passed object
        // stays changed even if the request fails.
        model.setCustStatus("有效");
        List<KeyValuePair> params = new ArrayList<>();
        // getDeclaredFields returns only fields declared on the runtime class, not inherited ones,
        // and in no fixed order, so the parameter order can differ between runs.
        Field[] fields=model.getClass().getDeclaredFields();  //获得model中的所有属性
        for (int i=0;i<fields.length;i++) {
            Field field = fields[i];
            // Needed to read private fields; without it field.get would throw
            // IllegalAccessException and that field would be skipped.
            field.setAccessible(true);
            try {
                // String.valueOf turns a null field into the text "null", which the check below
                // maps to empty; e.g. a null remark is sent as remark="" rather than
                // remark="null".
                String value = String.valueOf(field.get(model));
                if(TextUtils.isEmpty(value) || "null".equals(value)){
                    value = "";
                }
                params.add(new KeyValuePair(field.getName(),value));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Identity fields are appended after the model fields, taken from the stored store and
        // user, so both must be set.
        params.add(new KeyValuePair("companyID",XJXApplication.getInstance().getUserStore().getCompanyId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserStore().getStoreId()));
        params.add(new KeyValuePair("userId", XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        addToken(params);
        return postObject(gentUrl("Crm/CustomerEditPost"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="更新客户">
    public StdModel updateCustomer(CusDetailModel model,String salesCusId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Same reflective serialisation as editCustomer, including the forced status on the
        // caller's model.
        model.setCustStatus("有效");
        List<KeyValuePair> params = new ArrayList<>();
        Field[] fields=model.getClass().getDeclaredFields();  //获得model中的所有属性
        for (int i=0;i<fields.length;i++) {
            Field field = fields[i];
            field.setAccessible(true);
            try {
                String value = String.valueOf(field.get(model));
                if(TextUtils.isEmpty(value) || "null".equals(value)){
                    value = "";
                }
                params.add(new KeyValuePair(field.getName(),value));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        params.add(new KeyValuePair("companyID",XJXApplication.getInstance().getUserStore().getCompanyId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserStore().getStoreId()));
        params.add(new KeyValuePair("userId",XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        // salesCusId is what selects the existing customer to update; the model fields carry the
        // new values.
        params.add(new KeyValuePair("salesCusId",salesCusId));
        addToken(params);
        return postObject(gentUrl("Crm/CustomerUpdatePost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="客户多手机号检验">
    public StdModel customerPhoneVerification(String mobile,String storeId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The single mobile argument is sent under the key mobiles, together with the store to
        // check against.
        params.add(new KeyValuePair("mobiles",mobile));
        params.add(new KeyValuePair("storeId",storeId));
        addToken(params);
        return getObject(gentUrl("Crm/CustomerMoreMobileValidate"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="客户公海推荐">
    public StdModel cusRecommend(String salesCusId ,String storeId ,String toStoreId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Store and target store come from the caller; only the acting user's id and name are read
        // from the application.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("salesCusId",salesCusId));
        params.add(new KeyValuePair("storeId",storeId));
        params.add(new KeyValuePair("toStoreId",toStoreId));
        params.add(new KeyValuePair("userId", XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        addToken(params);
        return postObject(gentUrl("/Crm/CustomerRecommendPost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="推荐客户或商机">
    public StdModel cusRecommend(String customerId,String mobile,String name,String recommendStoreId,String recommendStoreName,String storeId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // This six-argument overload posts to a separate recommend endpoint and sends the user id
        // but not the user name.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("customerId",customerId));
        params.add(new KeyValuePair("mobile",mobile));
        params.add(new KeyValuePair("name",name));
        params.add(new KeyValuePair("recommendStoreId",recommendStoreId));
        params.add(new KeyValuePair("recommendStoreName",recommendStoreName));
        params.add(new KeyValuePair("storeId",storeId));
        params.add(new KeyValuePair("userId", XJXApplication.getInstance().getUserModel().getUserId()));
        addToken(params);
        return postObject(gentUrl("/recommend/recommendCustomerAdd"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得客户推荐列表">
    public StdModel cusRecommendList()
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Reads company and store from the selected store, which must already be set.
        params.add(new KeyValuePair("companyID",XJXApplication.getInstance().getUserStore().getCompanyId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserStore().getStoreId()));
        addToken(params);
        return getObject(gentUrl("Crm/Get_RecommendStoreList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得置业顾问的客户列表">
    public StdModel getConsultantCusList()
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Sends only the selected store id, without a token.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("storeId", XJXApplication.getInstance().getUserStore().getStoreId()));
        return getObject(gentUrl("Crm/GetConsultantCusList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得推荐客户置业顾问的客户列表">
    public StdModel getRecConsultantCusList()
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Same single parameter as getConsultantCusList, sent to the Recommend path instead of the
        // Crm one.
        params.add(new KeyValuePair("storeId", XJXApplication.getInstance().getUserStore().getStoreId()));
        return getObject(gentUrl("Recommend/getConsultantCusList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得置业顾问的列表">
    public StdModel getConsultantList()
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Consultants are listed for the selected store only.
        params.add(new KeyValuePair("storeId", XJXApplication.getInstance().getUserStore().getStoreId()));
        return getObject(gentUrl("Crm/GetConsultantList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得分配记录列表">
    public StdModel getRecommendRecordList(String customerId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Only the customer id is sent, with no token or identity fields.
        params.add(new KeyValuePair("customerId",customerId));
        return getObject(gentUrl("/recommend/recommendCustomerLog"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="客户跟进">
    public StdModel cusFollow(String salesCusId,String nextFollowTime,String content,String storeId,String companyId,String levelId,String wayId,String nextday)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Store and company are taken from the arguments here, not from the selected store, so a
        // caller can record a follow for another store.
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("salesCusId",salesCusId));
        params.add(new KeyValuePair("nextFollowTime",nextFollowTime));
        params.add(new KeyValuePair("content",content));
        params.add(new KeyValuePair("storeId",storeId));
        params.add(new KeyValuePair("companyId",companyId));
        params.add(new KeyValuePair("levelId",levelId));
        params.add(new KeyValuePair("wayId",wayId));
        params.add(new KeyValuePair("userId",XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        addToken(params);
        return postObject(gentUrl("/Crm/CustomerFollowPost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得跟进记录列表">
    public StdModel getFollowList(String salesCusId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Returns the full follow history for one customer, keyed by salesCusId.
        params.add(new KeyValuePair("salesCusId",salesCusId));
        addToken(params);
        return getObject(gentUrl("Crm/CustomerFollowIndex_ALL"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得跟进初始化的值">
    public StdModel followInit(String salesCusId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Sends the selected company and store so the initial follow values can be resolved for
        // that context.
        params.add(new KeyValuePair("companyId",XJXApplication.getInstance().getUserStore().getCompanyId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserStore().getStoreId()));
        params.add(new KeyValuePair("salesCusId",salesCusId));
        addToken(params);
        return getObject(gentUrl("Crm/CustomerFollowInit"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="添加 一条新的跟进 ">
    public StdModel addFollow(String salesCusId, String nextFollowTime, String content, String levelId, String wayId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Posts the same kind of follow record as cusFollow but takes company, store, user and
        // token from addDefParams instead of arguments.
        addDefParams(params);
        params.add(new KeyValuePair("salesCusId", salesCusId));
        params.add(new KeyValuePair("nextFollowTime",nextFollowTime));
        params.add(new KeyValuePair("content",content));
        params.add(new KeyValuePair("levelId",levelId));
        params.add(new KeyValuePair("wayId",wayId));
        return postObject(gentUrl("Crm/CustomerFollowPost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="商机公海领取">
    public StdModel channelCustomerSharePost(String cusIds,String agentId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // cusIds is passed as one string exactly as the caller built it; the acting user's name is
        // added from the application.
        params.add(new KeyValuePair("cusIds",cusIds));
        params.add(new KeyValuePair("agentId",agentId));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        return postObject(gentUrl("Crm/ChannelCustomerSharePost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="推荐商机领取">
    public StdModel recommendCustomerSharePost(String cusIds,String agentId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Same parameters as channelCustomerSharePost, posted to the Recommend path.
        params.add(new KeyValuePair("cusIds",cusIds));
        params.add(new KeyValuePair("agentId",agentId));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        return postObject(gentUrl("Recommend/recommendCustomerSharePost"), params, new StdModel());
    }
    //</editor-fold>


    //<editor-fold desc="Cus360">
    public StdModel customerView(String cusId)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // Default identity fields come first, then the customer id.
        addDefParams(params);
        params.add(new KeyValuePair("cusId",cusId));
        return getObject(gentUrl("Crm/CustomerView"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="提交Cus360修改数据">
    public StdModel customerViewUpdate(Cus360Model model,String custId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        addDefParams(params);
        // Serialises the declared fields of the Cus360Model by reflection, after the default
        // identity fields.
        Field[] fields=model.getClass().getDeclaredFields();
        for (int i=0;i<fields.length;i++) {
            Field field = fields[i];
            field.setAccessible(true);
            try {
                String key = field.getName();
                // Each declared field is cast to String, so every field of the model is expected
                // to be a String; a ClassCastException is not among the caught types and would
                // leave the method.
                String value = (String)field.get(model);
                // Null or empty values are sent as an empty string, so no field is dropped for
                // lacking a value.
                if(TextUtils.isEmpty(value)){
                    value = "";
                }
                params.add(new KeyValuePair(key,value));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The customer id goes last, after all model fields.
        params.add(new KeyValuePair("custId",custId));
        return postObject(gentUrl("Crm/CustomerViewPost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得我的待办列表">
    public StdModel getMineScheduleList()
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        addDefParams(params);
        params.add(new KeyValuePair("userId",XJXApplication.getInstance().getUserModel().getUserId()));
        // This storeId comes from the user model's own store, not from the selected store that
        // addDefParams used.
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserModel().getUserStoreId()));
        return getObject(gentUrl("Account/Partner_MineWaitDo"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得我的待办中的客户列表">
    @NonNull
    public StdModel getUndoCustomerIndex(String type, @NonNull ListPagerModel page)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        addDefParams(params);
        params.add(new KeyValuePair("type",type));
        addDefParams(params);
        // Paging is appended after the type filter and identity fields.
        addPageParams(params,page);
        return getObject(gentUrl("Account/Partner_UndoCustomerIndex"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得我的代办中的商机列表">
    @NonNull
    public StdModel getUndoChannelIndex(String type,@NonNull ListPagerModel page, String key,String status,String agentId)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // No default identity fields or token here; user and store come from the user model
        // directly.
        params.add(new KeyValuePair("type",type));
        addPageParams(params,page);
        params.add(new KeyValuePair("userId",XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserModel().getUserStoreId()));
        params.add(new KeyValuePair("key",key));
        params.add(new KeyValuePair("status",status));
        params.add(new KeyValuePair("agentId",agentId));
        return getObject(gentUrl("Account/Partner_UndoChannelIndex"),params,new StdModel());
    }
//</editor-fold>

    //<editor-fold desc="取得我的推荐列表">
    @NonNull
    public StdModel getMyRecommendList(String beginTime,@NonNull ListPagerModel page, String endTime,String recommendStoreName,String status)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        addPageParams(params,page);
        params.add(new KeyValuePair("beginTime",beginTime));
        params.add(new KeyValuePair("endTime",endTime));
        params.add(new KeyValuePair("recommendStoreName",recommendStoreName));
        params.add(new KeyValuePair("status",status));
        // Managers send an empty userId and everyone else their own id; e.g. when isManager
        // returns true the pair is userId="".
        params.add(new KeyValuePair("userId",
                RoleChooseHelper.getInstance().isManager(XJXApplication.getInstance().getUserModel()) ? "" :
                        XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserModel().getUserStoreId()));
        return getObject(gentUrl("recommend/RecommendCustomerList"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得我的推荐客户列表">
    @NonNull
    public StdModel getMyRecommendCustomerList(String beginTime,@NonNull ListPagerModel page, String endTime,String isFollow,String recommendStoreName,String status,String type,String userId,String userName,String key)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        addPageParams(params,page);
        params.add(new KeyValuePair("beginTime",beginTime));
        params.add(new KeyValuePair("endTime",endTime));
        params.add(new KeyValuePair("isFollow",isFollow));
        params.add(new KeyValuePair("recommendStoreName",recommendStoreName));
        params.add(new KeyValuePair("status",status));
        params.add(new KeyValuePair("type",type));
        params.add(new KeyValuePair("userId",userId));
        // Only the store id is read from the application; user id and name are whatever the caller
        // passes.
        params.add(new KeyValuePair("storeId",XJXApplication.getInstance().getUserModel().getUserStoreId()));
        params.add(new KeyValuePair("userName",userName));
        params.add(new KeyValuePair("key",key));
        return getObject(gentUrl("Recommend/allotCustomerList"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得服务商的跟进列表">
    @NonNull
    public StdModel getChannelCustomerFollowList(String cusId,@NonNull ListPagerModel page)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // Follow records for one customer, fetched a page at a time.
        params.add(new KeyValuePair("cusId",cusId));
        addPageParams(params,page);
        return getObject(gentUrl("Crm/GetChannelCustomerFollowList"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得代理费列表">
    @NonNull
    public StdModel getBonusList(String type,@NonNull ListPagerModel page,boolean isDetail)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // Type, identity and paging are built once; isDetail only chooses between the detail and
        // summary list endpoints, which receive the same parameters.
        params.add(new KeyValuePair("type",type));
        addDefParams(params);
        addPageParams(params, page);
        return isDetail ? getObject(gentUrl("Index/BonusDetailList"),params,new StdModel()) :
                getObject(gentUrl("Index/BonusList"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="代理费的数量">
    @NonNull
    public StdModel getBonusCount(boolean isDetail)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // isDetail chooses the detail or summary count endpoint; both receive only the default
        // identity fields.
        addDefParams(params);
        return isDetail ? getObject(gentUrl("Index/BonusDetailCount"),params,new StdModel()) :
                getObject(gentUrl("Index/BonusCount"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得排行列表">
    @NonNull
    public StdModel getStarList(String type)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // The ranking type is sent ahead of the default identity fields.
        params.add(new KeyValuePair("type",type));
        addDefParams(params);
        return getObject(gentUrl("Account/Partner_RankList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得任务中心的任务数">
    @NonNull
    public StdModel getCallkeTaskIndex(String flag)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        addDefParams(params);
        params.add(new KeyValuePair("flag",flag));
        // id carries the value from getVoipUserID, separate from the userId sent by addDefParams.
        params.add(new KeyValuePair("id", XJXApplication.getInstance().getUserModel().getVoipUserID()));
        addToken(params);
        return getObject(gentUrl("Call/TaskTotal"),params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="任务记录">
    @NonNull
    public StdModel getCallkeTaskList(String flag,String type,ListPagerModel page)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("flag",flag));
        params.add(new KeyValuePair("type",type));
        addDefParams(params);
        addPageParams(params,page);
        // Same id from getVoipUserID as getCallkeTaskIndex, here with flag, type and paging.
        params.add(new KeyValuePair("id",XJXApplication.getInstance().getUserModel().getVoipUserID()));
        addToken(params);
        return getObject(gentUrl("Call/Call_TaskList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取客户通话信息">
    @NonNull
    public StdModel getCallkeDetail(String id)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // Looks up call details by the id passed in, sending only it and the token.
        params.add(new KeyValuePair("id",id));
        addToken(params);
        return getObject(gentUrl("Call/Call_GetCustomerDetial"),params,new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="实时反馈">
    @NonNull
    public StdModel feedback(String content)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // type and IsAndroid are fixed values sent with every feedback; only the content text
        // varies.
        params.add(new KeyValuePair("type","3"));
        params.add(new KeyValuePair("IsAndroid","1"));
        params.add(new KeyValuePair("content",content));
        addDefParams(params);
        addToken(params);
        return postObject(gentUrl("Account/Partner_Feedback"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="添加商机或者推荐客户的跟进记录">
    @NonNull
    public  StdModel channelCustomerFollowPost(String cusId,String content)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("cusId",cusId));
        // agentId is filled with the current user's id, so the follow is recorded for whoever is
        // logged in.
        params.add(new KeyValuePair("agentId",XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        params.add(new KeyValuePair("content",content));
        return postObject(gentUrl("Crm/ChannelCustomerFollowPost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="添加商机或者推荐客户的跟进记录">
    @NonNull
    public  StdModel recommendCustomerFollowPost(String cusId,String content)
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("cusId",cusId));
        // Same fields as channelCustomerFollowPost, posted to the recommend path.
        params.add(new KeyValuePair("agentId",XJXApplication.getInstance().getUserModel().getUserId()));
        params.add(new KeyValuePair("userName",XJXApplication.getInstance().getUserModel().getUserName()));
        params.add(new KeyValuePair("content",content));
        return postObject(gentUrl("recommend/recommendCustomerFollowPost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="在线升级">
    @NonNull
    public StdModel updateVersion()
            throws IOException, NetWorkException,ReflectException,JSONException{
        List<KeyValuePair> params = new ArrayList<>();
        // Returns the server's version response to the caller; update below calls this and
        // discards the result.
        addDefParams(params);
        addToken(params);
        return getObject(gentUrl("Account/UpdateVersions"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得消息列表">
    public StdModel getMessageList(@NonNull ListPagerModel page) throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Identity first, then paging, so one page of messages is returned per call.
        addDefParams(params);
        addPageParams(params, page);
        addToken(params);
        return getObject(gentUrl("index/GetMessageList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取消息内容">
    public StdModel getMessageDetails(String msgId) throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The message id follows the default identity fields.
        addDefParams(params);
        params.add(new KeyValuePair("msgId", msgId));
        return getObject(gentUrl("index/GetMessageDetails"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="取得个人业绩汇总统计表">
    public StdModel getPerformanceDetailCount() throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Returns the performance summary parsed into a StdModel.
        addDefParams(params);
        addToken(params);
        return getObject(gentUrl("Index/PerformanceDetailCount"), params, new StdModel());
    }

    public String getPerformanceDetailCountResult() throws IOException, NetWorkException {
        // Same request as getPerformanceDetailCount, but returns the raw JSON text from
        // getJsonResult; with no parsing here it declares only the network exceptions.
        List<KeyValuePair> params = new ArrayList<>();
        addDefParams(params);
        addToken(params);
        return getJsonResult(gentUrl("Index/PerformanceDetailCount"), params);
    }
    //</editor-fold>

    //<editor-fold desc="取得个人业绩明细统计表">
    public StdModel getPerformanceList(String type, ListPagerModel page) throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Identity, paging and then the type filter.
        addDefParams(params);
        addPageParams(params, page);
        params.add(new KeyValuePair("type", type));
        addToken(params);
        return getObject(gentUrl("Index/PerformanceDetailList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获得消息列表未读消息数量">
    public StdModel getUnreadCount() throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Only the default identity fields are needed to count unread messages.
        addDefParams(params);
        return getObject(gentUrl("Index/GetUnReadCount"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获得分享APp的信息">
    public StdModel getShareInfo()
            throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Share information needs nothing but the token.
        addToken(params);
        return getObject(gentUrl("Index/GetShareInfo"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="普通电话 提交 通话记录">
    public StdModel callSubmit(String callType, String custId, String callTime, String callAppointmenttime, String callRemark)
            throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // callUserID is the value from getVoipUserID; the call details are passed through as given
        // and the default identity fields are appended last.
        params.add(new KeyValuePair("callUserID", XJXApplication.getInstance().getUserModel().getVoipUserID()));
        params.add(new KeyValuePair("callType", callType));
        params.add(new KeyValuePair("callTime",callTime));
        params.add(new KeyValuePair("callAppointmenttime",callAppointmenttime));
        params.add(new KeyValuePair("callRemark",callRemark));
        params.add(new KeyValuePair("custId",custId));
        addDefParams(params);
        return postObject(gentUrl("Call/Call_Submit"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获得线索标志">
    public StdModel callGeneCusSource(String allotCusId)
            throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The allotted customer id goes ahead of the default identity fields.
        params.add(new KeyValuePair("allotCusId", allotCusId));
        addDefParams(params);
        return getObject(gentUrl("Call/Call_AddCustomer"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="在线升级">
    public void update(final Context context, final LoadingDialog loadingDialog, final OnCompleteListener complete, final boolean isSilent) {
        // The dialog is built here on the calling thread with the given Context and only handed to
        // the listener; it is not shown in this method.
        final CommonDialog updateDialog = new CommonDialog(context);
        // 在后台线程中检查版本
        (new Thread() {
            @Override
            public void run() {
                // Any exception from the version check is only printed, so the code below always
                // runs.
                try {
                    updateVersion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // loadingDialog is touched only when not silent, so a silent call does not use it
                // at all.
                if (!isSilent) {
                    loadingDialog.dismiss();
                }
                // Runs on the background thread, always with the same updateDialog and a null
                // second argument, whether or not the check succeeded.
                complete.onComplete(updateDialog, null);
            }
        }).start();
    }
    //</editor-fold>

    //<editor-fold desc="rectuiter客户首页列表">
    public StdModel rectuiterCustomerList(String key,ListPagerModel page)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("key",key));
        // Writes the paging pairs inline under the same keys addPageParams uses, then appends the
        // default identity fields.
        params.add(new KeyValuePair("pageIndex",String.valueOf(page.index)));
        params.add(new KeyValuePair("pageSize",String.valueOf(page.pageSize)));
        addDefParams(params);
        return getObject(gentUrl("/Crm/RectuiterCustomerIndex"),params, new StdModel());
    }
    //</editor-fold>

    /****************************************************************/
    /****************************************************************/
    /******************************社区接口************************/
    /***************************************************************/
    /***************************************************************/

    //<editor-fold desc="获取动态">
    public StdModel getSnsList(ListPagerModel page)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Community calls send the page number under "page" rather than pageIndex and go to the
        // base from gentSnsTestUrl.
        params.add(new KeyValuePair("page",String.valueOf(page.index)));
        params.add(new KeyValuePair("pageSize",String.valueOf(page.pageSize)));
        addDefParams(params);
        return getObject(gentSnsTestUrl("GetSnsList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取消息">
    public StdModel getPushMsgList(ListPagerModel page)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Same paging keys and community base as getSnsList, for the push message list.
        params.add(new KeyValuePair("page",String.valueOf(page.index)));
        params.add(new KeyValuePair("pageSize",String.valueOf(page.pageSize)));
        addDefParams(params);
        return getObject(gentSnsTestUrl("GetPushMsgList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="发布动态">
    public StdModel createSns(SnsBean bean,String imgsJson)
            throws IOException, NetWorkException,ReflectException,JSONException {
        // Stamps the current user's id and name onto the caller's bean before it is read,
        // replacing whatever it held.
        bean.setUserId(XJXApplication.getInstance().getUserModel().getUserId());
        bean.setUserName(XJXApplication.getInstance().getUserModel().getUserName());
        List<KeyValuePair> params = new ArrayList<>();
        // Only fields declared on the bean's runtime class are read, not inherited ones.
        Field[] fields=bean.getClass().getDeclaredFields();  //获得model中的所有属性
        try{
            for (Field field:fields) {
                String fieldName = field.getName();
                field.setAccessible(true);
                // The imgs field is never read; the prepared imgsJson text is sent in its place.
                if (fieldName.equals("imgs")) {
                    params.add(new KeyValuePair(fieldName, imgsJson));  //当属性名称为imgs时
                } else {
                    String value = "";
                    // Fields are sorted by the printed form of their generic type; the raw
                    // java.util.List type sends an empty value.
                    if (field.getGenericType().toString().equals("class java.util.List")) { // 当属性类型为List的时候
                        value = "";
                    } else if (field.getGenericType().toString().equals("class java.sql.Date")) {
                        Date date = (Date) field.get(bean);
                        if (date != null) {
                            value = date.toString();
                        } else {
                            value = "";
                        }
                    } else {
                        // Every other field is sent via toString, or as empty when null.
                        if (field.get(bean) == null) {
                            value = "";
                        } else {
                            value = field.get(bean).toString();
                        }
                    }
                    params.add(new KeyValuePair(fieldName, value));
                }
            }
        } catch (Exception e){
            // The try wraps the whole loop, so an exception on one field stops it and only the
            // pairs added so far are posted; the request is still sent.
            e.printStackTrace();
        }
        return postObject(gentSnsTestUrl("CreateSns"), params, new StdModel());

    }
    //</editor-fold>

    //<editor-fold desc="送星">
    public StdModel sendStars(PraiseModel bean)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The PraiseModel fields are flattened and posted to CreatePraise, the same endpoint
        // createPraise uses with a different model.
        addModelParams(params, bean);
        return postObject(gentSnsTestUrl("CreatePraise"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="删除动态">
    public StdModel deleteSns(int sId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The integer id is sent as its decimal string.
        params.add(new KeyValuePair("sId", String.valueOf(sId)));
        return postObject(gentSnsTestUrl("DeleteSns"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="@人列表">
    public StdModel getFrendsList(ListPagerModel page, String keyword) throws IOException, NetWorkException, ReflectException, JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Paging uses the community keys, plus a keyword filter passed through as given.
        params.add(new KeyValuePair("page",String.valueOf(page.index)));
        params.add(new KeyValuePair("pageSize",String.valueOf(page.pageSize)));
        params.add(new KeyValuePair("keyword", keyword));
        return getObject(gentSnsTestUrl("GetFrendList"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="发布评论">
    public StdModel createComment(CommentBean bean)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Comment fields come from the bean, followed by the default identity fields and token.
        addModelParams(params, bean);
        addDefParams(params);
        return postObject(gentSnsTestUrl("CreateComment"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取评论">
    public StdModel getSnsDetail(String sid)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The post id goes under sId, then the identity fields.
        params.add(new KeyValuePair("sId", sid));
        addDefParams(params);
        return getObject(gentSnsTestUrl("GetSnsDetail"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="点赞">
    public StdModel createPraise(PariseSNSModel bean)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Only the bean's own fields are posted, with no identity fields or token.
        addModelParams(params, bean);
        return postObject(gentSnsTestUrl("CreatePraise"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="遍历Model">
    private List<KeyValuePair> addModelParams(List<KeyValuePair> params, Object model){
        // A null model adds nothing; the method appends to and returns the same list it was given,
        // so callers may ignore the return value.
        if(model != null){
            Field[] fields=model.getClass().getDeclaredFields();  //获得model中的所有属性
            try{
                for (Field field:fields) {
                    String fieldName = field.getName();
                    String value = "";
                    field.setAccessible(true);
                    if(List.class.isAssignableFrom(field.getClass())){ // 当属性类型为List的时候
                        List<Object> list = (List<Object>) field.get(model);
                        for(Object object : list){
                            addModelParams(params, object);
                        }
                    } else if(field.getType() == Date.class){
                        Date date = (Date)field.get(model);
                        if(date != null){
                            value = date.toString();
                        } else{
                            value = "";
                        }
                    } else{
                        // Anything else is sent via toString, or as empty when null.
                        if(field.get(model) == null){
                            value = "";
                        } else{
                            value = field.get(model).toString();
                        }
                    }
                    // Each field read without error adds exactly one pair under its own name.
                    params.add(new KeyValuePair(fieldName,value));
                }

            } catch (Exception e){
                // The try wraps the whole loop, so one failing field ends serialisation there;
                // pairs already added stay in the list.
                e.printStackTrace();
            }
        }
        return params;
    }
    //</editor-fold>

    public String gentSnsTestUrl(String servletName){
        // Community base from the "crm.sns_url" system property, else the built-in default; the
        // servlet name is appended directly.
        return System.getProperty("crm.sns_url", "https://203.0.113.10:8658/Test1/sns/") + servletName;
    }

    //<editor-fold desc="获取项目列表">
    public StdModel getBusoppStartList(String groupName, String status, ListPagerModel pagerModel)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Only the page index is sent, not a page size.
        params.add(new KeyValuePair("pageIndex", String.valueOf(pagerModel.index)));
        params.add(new KeyValuePair("status", status));
        addDefParams(params);
        // groupName must be non-null since equals is called on it; an exact match picks one of
        // eight list endpoints, and any other name leaves url empty and passes it to getObject
        // unchanged.
        String url = "";
        if(groupName.equals("拓展立项")){
            url = gentUrl("Approve/BusoppStartList");
        } else if(groupName.equals("投标评审")){
            url = gentUrl("Approve/BusoppPriceList");
        } else if(groupName.equals("合同")){
            url = gentUrl("Approve/ContractList");
        } else if(groupName.equals("商机关闭")){
            url = gentUrl("Approve/BusoppCloseList");
        } else if(groupName.equals("结案项目")){
            url = gentUrl("Approve/BusoppEndCaseList");
        } else if(groupName.equals("代理费损失审核")){
            url = gentUrl("Approve/LoseCommissionList");
        } else if(groupName.equals("数据评审")){
            url = gentUrl("Approve/MarketDataList");
        } else if(groupName.equals("顾问费损失审核")){
            url = gentUrl("Approve/LoseAdvisorCommissionList");
        }
        return getObject(url, params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取项目详情">
    public StdModel getProjDetail(String groupName, String contractId, String oppId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("contractId", contractId));
        params.add(new KeyValuePair("oppId", oppId));
        // Only four group names map to a detail endpoint; any other name leaves url empty and
        // passes it to getObject unchanged.
        String url = "";
        if(groupName.equals("拓展立项")){
            url = gentUrl("Approve/BusoppStartApprove");
        } else if(groupName.equals("投标评审")){
            url = gentUrl("Approve/BusoppPriceApprove");
        } else if(groupName.equals("合同")){
            url = gentUrl("Approve/ContractApprove");
        } else if(groupName.equals("商机关闭")){
            url = gentUrl("Approve/BusoppCloseApprove");
        }
        return getObject(url, params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取结案项目信息">
    public StdModel getCaseProjInfo(String blockId, String endCaseId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Both ids are sent; no identity fields or token are added.
        params.add(new KeyValuePair("blockId", blockId));
        params.add(new KeyValuePair("endCaseId", endCaseId));
        return getObject(gentUrl("Approve/BusoppEndCaseApprove"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取代理费损失审核信息">
    public StdModel getLoseCommissionInfo(String approveId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The approval record is identified by approveId alone.
        params.add(new KeyValuePair("approveId", approveId));
        return getObject(gentUrl("Approve/LoseCommissionApprove"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取顾问费损失审核信息">
    public StdModel getLoseAdvisorCommissionInfo(String approveId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Same single approveId parameter, sent to the adviser commission endpoint.
        params.add(new KeyValuePair("approveId", approveId));
        return getObject(gentUrl("Approve/LoseAdvisorCommissionApprove"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取数据评审信息">
    public StdModel getMarketInfo(String approveId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Same single approveId parameter, sent to the market data endpoint.
        params.add(new KeyValuePair("approveId", approveId));
        return getObject(gentUrl("Approve/MarketDataApprove"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取结案项目详情">
    public StdModel getCaseProjDetail(String blockId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Details of a closed case, keyed only by blockId.
        params.add(new KeyValuePair("blockId", blockId));
        return getObject(gentUrl("Approve/BusoppEndCaseApproveDetails"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="获取待审流程">
    public StdModel getApprovalIndex(String userId)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // userId comes from the caller, ahead of the default identity fields.
        params.add(new KeyValuePair("userId", userId));
        addDefParams(params);
        return getObject(gentUrl("Approve/Index"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="审核流程">
    public StdModel approvePost(String contractId, String content, String isPass, String type)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The decision fields are passed through as given, followed by the default identity fields
        // and token.
        params.add(new KeyValuePair("contractId", contractId));
        params.add(new KeyValuePair("content", content));
        params.add(new KeyValuePair("isPass", isPass));
        params.add(new KeyValuePair("type", type));
        addDefParams(params);
        return postObject(gentUrl("Approve/ApprovePost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="审核流程">
    public StdModel approvePostGW(String contractId, String content, String isPass, String type)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // Posts to the same endpoint as approvePost but adds only the current user's id instead of
        // the default identity fields and token.
        params.add(new KeyValuePair("contractId", contractId));
        params.add(new KeyValuePair("content", content));
        params.add(new KeyValuePair("isPass", isPass));
        params.add(new KeyValuePair("type", type));
        params.add(new KeyValuePair("userId", XJXApplication.getInstance().getUserModel().getUserId()));
        return postObject(gentUrl("Approve/ApprovePost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="客户跟进审核">
    public StdModel customerApprovePost(String salesCusId, String remark)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // The user model is dereferenced directly, so a user must be logged in; only the name is
        // sent with the customer id and remark.
        UserModel userModel = XJXApplication.getInstance().getUserModel();
        params.add(new KeyValuePair("salesCusId", salesCusId));
        params.add(new KeyValuePair("userName", userModel.getUserName()));
        params.add(new KeyValuePair("remark", remark));
        return postObject(gentUrl("Crm/CustomerApprovePost"), params, new StdModel());
    }
    //</editor-fold>

    //<editor-fold desc="修改密码">
    public StdModel modifyPwd(String oldPwd, String newPwd)
            throws IOException, NetWorkException,ReflectException,JSONException {
        List<KeyValuePair> params = new ArrayList<>();
        // updateUser carries the current user's name; the default identity fields and token follow
        // the password pair.
        UserModel userModel = XJXApplication.getInstance().getUserModel();
        params.add(new KeyValuePair("oldPwd", oldPwd));
        params.add(new KeyValuePair("newPwd", newPwd));
        params.add(new KeyValuePair("updateUser", userModel.getUserName()));
        addDefParams(params);
        return postObject(gentUrl("/Index/UserUpdatePwdPost"), params, new StdModel());
    }
    //</editor-fold>
}
