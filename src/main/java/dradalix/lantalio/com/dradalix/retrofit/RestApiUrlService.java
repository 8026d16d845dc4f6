/*
 * Declares the Retrofit endpoints the app calls on the SFA service. RetrofitProvider builds the
 * implementation against ApiConfig.baseUrl, so each relative path here is appended to that base.
 * Every method sends a caller-built RequestBody by POST and returns a Call<ResponseBody>, so
 * Retrofit hands back the raw body without running the Gson converter, and the caller parses it. A
 * Call runs once, so RetryingCallback clones it to send it again. For example, with a baseUrl
 * ending in "SFAService/", changePin posts to that base plus "changePin".
 */
package dradalix.lantalio.com.dradalix.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Path strings carry no leading slash. Retrofit would resolve a path such as "/changePin" from the
 * host root and drop the services/sfa/SFAService/ prefix.
 */
public interface RestApiUrlService {

    @POST
    Call<ResponseBody> commonPostUrlMethed(@Url String url, @Body RequestBody body);

    @POST("newVersionUpdateNew")
    Call<ResponseBody> newVersionUpdateNew(@Body RequestBody body);

    @POST("newPullFund")
    Call<ResponseBody> newPullFund(@Body RequestBody body);

    /**
     * The Java name and the posted path differ here and in several methods below; for example,
     * getDistDetails posts to getDistDetailsV2. Match server logs by the annotation string, not
     * the method name.
     */
    @POST("newLoginDistDetailsV2")
    Call<ResponseBody> newLoginDistDetails(@Body RequestBody body);

    @POST("resetFseDeviceId")
    Call<ResponseBody> resetFseDeviceId(@Body RequestBody body);

    @POST("newlockFseDevice")
    Call<ResponseBody> newlockFseDevice(@Body RequestBody body);

    @POST("changePin")
    Call<ResponseBody> changePin(@Body RequestBody body);

    @POST("distBalanceDtails")
    Call<ResponseBody> disBalanceDatails(@Body RequestBody body);

    @POST("getDistDetailsV2")
    Call<ResponseBody> getDistDetails(@Body RequestBody body);

    @POST("saveErrorDetails")
    Call<ResponseBody> saveErrorDetails(@Body RequestBody body);

    @POST("unlockDistributor")
    Call<ResponseBody> unlockDistributor(@Body RequestBody body);

    @POST("loadDistSessionTimeOut")
    Call<ResponseBody> loadDistSessionTimeOut(@Body RequestBody body);

    @POST("newBlockedOtpPwd")
    Call<ResponseBody> newBlockedOtpPwd(@Body RequestBody body);

    @POST("distributorGraphs")
    Call<ResponseBody> distributorGraphs(@Body RequestBody body);

    @POST("distributorGraphPrcSuk")
    Call<ResponseBody> distributorGraphPrcSuk(@Body RequestBody body);

    @POST("distDigRetLoanAuditTrail")
    Call<ResponseBody> AuditTrailService(@Body RequestBody body);

    @POST("getGrnDetails")
    Call<ResponseBody> getGrnDetails(@Body RequestBody body);

    @POST("saveGrnDetails")
    Call<ResponseBody> saveGrnDetails(@Body RequestBody body);

    @POST("distDigRetLoanEligibleMark")
    Call<ResponseBody> EligibiltyChangeService(@Body RequestBody body);

    @POST("getPrcSukFseList")
    Call<ResponseBody> getPrcSukFseList(@Body RequestBody body);

    @POST("getPrcSukProducts")
    Call<ResponseBody> getPrcSukProducts(@Body RequestBody body);

    @POST("newPrcSukAllocate")
    Call<ResponseBody> newPrcSukAllocate(@Body RequestBody body);

    @POST("getFseRetailer")
    Call<ResponseBody> getFseRetailer(@Body RequestBody body);

    @POST("getFseRetGoalKPI")
    Call<ResponseBody> getFseRetGoalKPI(@Body RequestBody body);

    @POST("saveWhiteListRetailer")
    Call<ResponseBody> saveWhiteListRetailer(@Body RequestBody body);

    @POST("whiteListRetailerRecord")
    Call<ResponseBody> whiteListRetailerRecord(@Body RequestBody body);

    @POST("loanNotification")
    Call<ResponseBody> loanNotification(@Body RequestBody body);

    @POST("getDistsevenDYsTransaction")
    Call<ResponseBody> getDistsevenDYsTransaction(@Body RequestBody body);

    @POST("getDistLoanPendingDetails")
    Call<ResponseBody> getDistLoanPendingDetails(@Body RequestBody body);

    @POST("getDistLoanApprovedDetails")
    Call<ResponseBody> getDistLoanApprovedDetails(@Body RequestBody body);

    @POST("loanRejectApprove")
    Call<ResponseBody> loanRejectApprove(@Body RequestBody body);

    @POST("loanDistRejectApprove")
    Call<ResponseBody> loanDistRejectApprove(@Body RequestBody body);

    /**
     * Suffixes such as _V203 or _v2 are fixed in the annotation. Moving to another suffix means
     * changing only this string, and callers keep the same method.
     */
    @POST("distFetchRetailerLoanConsentsBasedonType_V203")
    Call<ResponseBody> fetchRetailerLoan(@Body RequestBody body);

    @POST("getDistributorLockStatus")
    Call<ResponseBody> getDistributorLockStatus(@Body RequestBody body);

    @POST("loadRetailerLoan")
    Call<ResponseBody> loadRetailerLoan(@Body RequestBody body);

    @POST("distRetailerLoanMcashOTPRequest_V203")
    Call<ResponseBody> consentmcashOtp(@Body RequestBody body);

    @POST("distRetailerLoanOTPRequest_V203")
    Call<ResponseBody> LoanconsentOtp(@Body RequestBody body);

    @POST("distFetchRetailerLoanConsentsBasedonTypeRetWise_V203")
    Call<ResponseBody> AutoRefillSunbmitAfterRefresh(@Body RequestBody body);

    @POST("distRetLoanConsentEnbRvkLAPU_V203")
    Call<ResponseBody> ConstantEnableRevoke(@Body RequestBody body);

    @POST("distRetailerDTHLoanOTPRequest_V203")
    Call<ResponseBody> DTHLapuConsentOTPGen(@Body RequestBody body);

    @POST("dthLapuDistributorBalance")
    Call<ResponseBody> GetDTHFseBalance(@Body RequestBody body);

    @POST("fetchDthChildDetails")
    Call<ResponseBody> GetDTHFseList(@Body RequestBody body);

    @POST("dthLapuTfr")
    Call<ResponseBody> GetDTHFseTransfer(@Body RequestBody body);

    @POST("getAVKitProuctList")
    Call<ResponseBody> getAVKitProuctList(@Body RequestBody body);

    @POST("getAVKitProuctTransfer")
    Call<ResponseBody> getAVKitProuctTransfer(@Body RequestBody body);

    @POST("lapuDistributor")
    Call<ResponseBody> lapuDistributor(@Body RequestBody body);

    @POST("distFSERetLoanCollectionTab_v2")
    Call<ResponseBody> LoanCollectionTab(@Body RequestBody body);

    @POST("distRetDigPendingLoan")
    Call<ResponseBody> loancollectionlist(@Body RequestBody body);

    @POST("distFSERetLoanCollectionReq")
    Call<ResponseBody> loancollectionsubmit(@Body RequestBody body);

    @POST("pendingCollectionDSTExcel_V2")
    Call<ResponseBody> Downloadprocess(@Body RequestBody body);

    @POST("transFseLapuBalance")
    Call<ResponseBody> transFseLapuBalance(@Body RequestBody body);

    @POST("transferAndPullBackReport")
    Call<ResponseBody> pullfounddownreport(@Body RequestBody body);

    @POST("transferAndPullBackReportExcel")
    Call<ResponseBody> DownloadProcessPullBack(@Body RequestBody body);
}
