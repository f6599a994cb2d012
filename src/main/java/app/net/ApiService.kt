/*
 * Declares the Retrofit calls for the app's backend. Each method sends a caller-built RequestBody
 * as a POST to a path without a leading slash, which is resolved against the base URL of the
 * Retrofit instance that builds the proxy. Each call yields an Observable of RequestParams, the
 * same type DecryptingResponseConverter builds from a response body. The first group names methods
 * after their paths; the second group repeats many of those paths under other names, so up to
 * three methods can reach one endpoint. No headers or query parameters are declared, and the
 * Observables are cold, so a request goes out on each subscription and never before.
 */
package app.net

import params.RequestParams
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit handles each method separately, so changing a server path means editing every
 * annotation that carries it, in both groups.
 */
interface ApiService {

    /**
     * getGoldCoinExchangeList below posts to this same path.
     */
    @POST("goldCoin/goldCoinConvertIndex")
    fun goldCoinConvertIndex(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getListenBookUnitList below posts to this same path.
     */
    @POST("question/selectListenBookUnits")
    fun selectListenBookUnits(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * No alias below repeats this path.
     */
    @POST("word/saveUnitStudyResult")
    fun saveUnitStudyResult(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * updateToken below posts here too, so token checks can go through either name.
     */
    @POST("member/checkToken")
    fun checkToken(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Shared with getWordSurpassLevel below.
     */
    @POST("word/levels")
    fun wordLevels(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * forgetPwd below sends to the same path.
     */
    @POST("member/forgotPwd")
    fun forgotPwd(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Shared with getQuestionSurpassLevel below.
     */
    @POST("question/levels")
    fun questionLevels(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * No second name below.
     */
    @POST("paper/selectPaperExamDetail")
    fun selectPaperExamDetail(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getSceneTypeList below reaches the same endpoint.
     */
    @POST("tongue/selectScenes")
    fun selectScenes(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Three methods hit this path: this one, and platformLogin and submitAnswerAndRefresh below.
     * All three take a plain RequestBody, so each sends whatever body it is given.
     */
    @POST("member/quickAuth")
    fun quickAuth(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * postData below sends to this same path.
     */
    @POST("member/rim/studyReport")
    fun studyReport(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Paired with getUserStateList below; the doubled s belongs to the server path and must stay
     * as written.
     */
    @POST("member/rim/selectTodayStatuss")
    fun selectTodayStatuss(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * checkVersion below has the same path and signature, so the two declarations are
     * interchangeable.
     */
    @POST("checkUpdate")
    fun checkUpdate(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getReviewStudyContent below is the same request.
     */
    @POST("book/getReviewWords")
    fun getReviewWords(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Same path as getInviteTeacherIncomeRecord below.
     */
    @POST("teacher/account/teacherEarningsInfo")
    fun teacherEarningsInfo(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * No alias below; unlike quickAuth, this path appears only once.
     */
    @POST("member/quickLogin")
    fun quickLogin(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeQuestionBank below uses this path.
     */
    @POST("goldCoin/goldCoinConvertQuestionLevel")
    fun goldCoinConvertQuestionLevel(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Same endpoint as getWordBookDetail below.
     */
    @POST("book/selectBookInfo")
    fun selectBookInfo(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path; selectQuestionsByCourseId is a separate endpoint with its own
     * alias.
     */
    @POST("question/selectQuestionsByCourseLevelId")
    fun selectQuestionsByCourseLevelId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * submitSpellResult below posts here as well.
     */
    @POST("word/saveWordStudy")
    fun saveWordStudy(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Shared with getWordDetail below.
     */
    @POST("word/selectWordDetail")
    fun selectWordDetail(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * No alias below.
     */
    @POST("pay/vipSells")
    fun vipSells(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getPromoCode below targets this path.
     */
    @POST("teacher/promotionCodeDetail")
    fun promotionCodeDetail(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeWordBook below targets this path.
     */
    @POST("goldCoin/goldCoinConvertQuestionBook")
    fun goldCoinConvertQuestionBook(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Reached by three names: this one, and updateLabel and deleteWrongWordLog below.
     */
    @POST("word/delErrorWord")
    fun delErrorWord(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * updateHeadPortrait below shares this path.
     */
    @POST("member/rim/updateMemberHead")
    fun updateMemberHead(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * refreshPromoCode below shares this path.
     */
    @POST("teacher/refreshPromotionCode")
    fun refreshPromotionCode(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getSmsCode below sends to this path.
     */
    @POST("member/forgotPwdSmsSend")
    fun forgotPwdSmsSend(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Declared only once.
     */
    @POST("teacher/account/submitAlipayAuthCode")
    fun submitAlipayAuthCode(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Also declared as deleteWrongQuestionLog and deleteWrongQuestion below, which gives three
     * names for one request.
     */
    @POST("question/delErrorQuestion")
    fun delErrorQuestion(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * userSignIn below posts here too.
     */
    @POST("member/rim/memberSign")
    fun memberSign(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getGoldCoinPayList below is the same call.
     */
    @POST("goldCoin/goldCoinSells")
    fun goldCoinSells(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeVip below is the same call.
     */
    @POST("goldCoin/goldCoinConvertVip")
    fun goldCoinConvertVip(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getWordReport below also posts to this grammar path.
     */
    @POST("grammar/selectGrammarById")
    fun selectGrammarById(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * updateUserInfo below is the same call.
     */
    @POST("member/updateMemberInfo")
    fun updateMemberInfo(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getWithdrawalDetail below is the same call.
     */
    @POST("teacher/account/selectTeacherDrawings")
    fun selectTeacherDrawings(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getWrongQuestionLogList below is the same call.
     */
    @POST("question/selectErrorQuestions")
    fun selectErrorQuestions(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getMyCoupons below shares this path.
     */
    @POST("pay/selectMyCardList")
    fun selectMyCardList(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * unlockPaper below shares this path.
     */
    @POST("paper/goldCoinUnlockPaper")
    fun goldCoinUnlockPaper(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * submitBreakThroughResult below shares this path.
     */
    @POST("word/saveWordExam")
    fun saveWordExam(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * sendCode below shares this path.
     */
    @POST("member/loginSmsSend")
    fun loginSmsSend(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Declared only here; getShareInfo below posts to teacher/getTeacherInviteCode, not to this
     * path.
     */
    @POST("getShareData")
    fun getShareData(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * requestConfig below posts here as well.
     */
    @POST("applicationInit")
    fun applicationInit(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getStudyData below posts here as well.
     */
    @POST("member/rim/todayData")
    fun todayData(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCourseUnitLevels below posts here as well.
     */
    @POST("question/selectLevelByCourseId")
    fun selectLevelByCourseId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeBook below shares this path.
     */
    @POST("goldCoin/goldCoinConvertBook")
    fun goldCoinConvertBook(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getOrderInfo below shares this path.
     */
    @POST("pay/readyOrderDetail")
    fun readyOrderDetail(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getPrivilegeList below shares this path; the trailing sss is part of the server path.
     */
    @POST("member/rim/selectMemberBusinesss")
    fun selectMemberBusinesss(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCourseVideos below shares this path.
     */
    @POST("course/selectVideosByCourseId")
    fun selectVideosByCourseId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getShareInfo below posts to this path.
     */
    @POST("teacher/getTeacherInviteCode")
    fun getTeacherInviteCode(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("book/resetBookStudyLog")
    fun resetBookStudyLog(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeTongue below shares this path.
     */
    @POST("goldCoin/goldCoinConvertTongue")
    fun goldCoinConvertTongue(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getGrammarTotal below shares this path.
     */
    @POST("grammar/selectTypesByLexiconId")
    fun selectTypesByLexiconId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getInviteInfo below shares this path.
     */
    @POST("teacher/teacherInviteIndex")
    fun teacherInviteIndex(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCancelAccountCode below shares this path.
     */
    @POST("member/cancelMemberSmsSend")
    fun cancelMemberSmsSend(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * pay below is the same request.
     */
    @POST("pay/readyPay")
    fun readyPay(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getWordBookReviewList below shares this path.
     */
    @POST("book/selectBookReviewUnits")
    fun selectBookReviewUnits(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration; word/selectErrorWord is a different path, aliased below as request.
     */
    @POST("word/selectErrorWordByLogId")
    fun selectErrorWordByLogId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * saveUserInfo below shares this path.
     */
    @POST("member/rim/saveMemberIdentity")
    fun saveMemberIdentity(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getBreakThroughQuestions below shares this path.
     */
    @POST("word/selectWordsByLevelId")
    fun selectWordsByLevelId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getSignInDetail below shares this path.
     */
    @POST("member/rim/selectSignData")
    fun selectSignData(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Aliased below under the bare name request.
     */
    @POST("word/selectErrorWord")
    fun selectErrorWord(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getTrialStudyContent below shares this path.
     */
    @POST("book/getExperienceStudyData")
    fun getExperienceStudyData(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * checkPromotionCode below shares this path; teacher/bindPromotionCode is a separate endpoint.
     */
    @POST("pay/promotionCodeUse")
    fun promotionCodeUse(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getNextStudyContent below shares this path.
     */
    @POST("book/getContinueStudyData")
    fun getContinueStudyData(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("teacher/selectTeacherInvites")
    fun selectTeacherInvites(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration; the CourseId and CourseLevelId variants are separate paths.
     */
    @POST("question/selectQuestionsByLevelId")
    fun selectQuestionsByLevelId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * usePromotionCode below shares this path.
     */
    @POST("teacher/bindPromotionCode")
    fun bindPromotionCode(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * processShelf below shares this path.
     */
    @POST("word/delMemberLabelWord")
    fun delMemberLabelWord(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getGrammarGradeList below shares this path.
     */
    @POST("grammar/selectLexicons")
    fun selectLexicons(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration; no alias below.
     */
    @POST("member/login")
    fun login(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Cannot be named selectCourses, because that name with the same parameter type already
     * belongs to course/selectCourses. getCourseUnitList below also posts here.
     */
    @POST("question/selectCourses")
    fun selectQuestionCourses(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getExamResult below shares this path.
     */
    @POST("paper/transcript")
    fun transcript(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * saveBreakThroughResult below shares this path.
     */
    @POST("question/saveQuestionExam")
    fun saveQuestionExam(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getHomeExData below shares this path; the bare path resolves directly under the base URL.
     */
    @POST("index")
    fun index(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * sendThirdLoginSmsCode below shares this path.
     */
    @POST("member/quickAuthSmsSend")
    fun quickAuthSmsSend(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getPaperList below shares this path.
     */
    @POST("paper/selectPaperList")
    fun selectPaperList(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("goldCoin/getBalance")
    fun getBalance(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * submitBreakThroughAnswer below shares this path.
     */
    @POST("question/saveQuestionLog")
    fun saveQuestionLog(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * submitPaper below shares this path.
     */
    @POST("paper/submitExam")
    fun submitExam(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getGoldCoinInfo below shares this path.
     */
    @POST("goldCoin/goldCoinIndex")
    fun goldCoinIndex(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getSyllables below shares this path.
     */
    @POST("grammar/japaneseSyllables")
    fun japaneseSyllables(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCourseList below shares this path; the same-named question/selectCourses is a separate
     * endpoint.
     */
    @POST("course/selectCourses")
    fun selectCourses(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("book/saveStudyBook")
    fun saveStudyBook(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCoinIncomeRecords below shares this path.
     */
    @POST("goldCoin/selectGoldCoinInfo")
    fun selectGoldCoinInfo(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Reached under three names: this one, and submitAnswer and submitRequest below.
     */
    @POST("word/saveWordLog")
    fun saveWordLog(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * loadShelf below shares this path; Memer is spelled as the server path has it.
     */
    @POST("word/selectPageMemerLabelWord")
    fun selectPageMemerLabelWord(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getPaperDetail below posts to this same path.
     */
    @POST("paper/startExam")
    fun startExam(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("member/updatePwd")
    fun updatePwd(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeCourse below shares this path.
     */
    @POST("goldCoin/goldCoinConvertCourse")
    fun goldCoinConvertCourse(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * submitComment below also posts here, so it sends the same request as this method.
     */
    @POST("member/cancelMember")
    fun cancelMember(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * promotionCode below shares this path.
     */
    @POST("teacher/teacherPromotionCode")
    fun teacherPromotionCode(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * setUserState below shares this path.
     */
    @POST("member/rim/settingTodayStatus")
    fun settingTodayStatus(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * sendBindingSmsCode below shares this path.
     */
    @POST("member/bindPhoneSmsSend")
    fun bindPhoneSmsSend(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration; its counterpart delMemberLabelWord has an alias, but this one does not.
     */
    @POST("word/addMemberLabelWord")
    fun addMemberLabelWord(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("announcement/current")
    fun current(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getGrammarDetailList below shares this path.
     */
    @POST("grammar/selectGrammars")
    fun selectGrammars(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getQuestionHomeData below shares this path, which is separate from the bare index path.
     */
    @POST("question/index")
    fun questionIndex(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getExamRecordList below shares this path.
     */
    @POST("paper/selectPaperExams")
    fun selectPaperExams(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * requestModules below shares this path.
     */
    @POST("paper/selectElementsByPaperId")
    fun selectElementsByPaperId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getBookPageListen below shares this path.
     */
    @POST("question/selectQuestionsByCourseId")
    fun selectQuestionsByCourseId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("pay/payChannelClose")
    fun payChannelClose(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("word/saveReviewResult")
    fun saveReviewResult(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getMyWordBookList below shares this path.
     */
    @POST("book/selectMyBooks")
    fun selectMyBooks(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * checkCancelAccount below shares this path.
     */
    @POST("member/beforeCancelMember")
    fun beforeCancelMember(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * submitStudyRecord below shares this path.
     */
    @POST("word/saveWordStudyLog")
    fun saveWordStudyLog(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("teacher/account/teacherAccount")
    fun teacherAccount(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCoinExpenseRecords below shares this path.
     */
    @POST("goldCoin/selectGoldCoinUse")
    fun selectGoldCoinUse(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * logoutAccount below also posts here.
     */
    @POST("member/recallCancelMember")
    fun recallCancelMember(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * exchangeGoods below shares this path.
     */
    @POST("goldCoin/goldCoinConvertCommon")
    fun goldCoinConvertCommon(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("teacher/account/getAlipayAuthStr")
    fun getAlipayAuthStr(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getListenBookList below shares this path.
     */
    @POST("question/selectListenBooks")
    fun selectListenBooks(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * loadComments below shares this path.
     */
    @POST("book/selectPageMemberBookLabel")
    fun selectPageMemberBookLabel(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getMyOrders below shares this path.
     */
    @POST("pay/selectMyOrderList")
    fun selectMyOrderList(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration of this path.
     */
    @POST("question/selectErrorQuestionByLogId")
    fun selectErrorQuestionByLogId(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getCourseIntroduce below shares this path.
     */
    @POST("course/selectCourseById")
    fun selectCourseById(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * Only declaration; member/bindPhoneSmsSend has an alias, but this path does not.
     */
    @POST("member/bindPhone")
    fun bindPhone(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * bindPlatform below shares this path.
     */
    @POST("member/bindQuickAuth")
    fun bindQuickAuth(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * getHotWordBookList below shares this path.
     */
    @POST("book/selectBooks")
    fun selectBooks(@Body dest: RequestBody): Observable<RequestParams>

    /**
     * goldExchangeGrammar below shares this path.
     */
    @POST("goldCoin/goldCoinConvertGrammar")
    fun goldCoinConvertGrammar(@Body dest: RequestBody): Observable<RequestParams>

    // The names the screens call, each on its server path.
    @POST("checkUpdate")
    fun checkVersion(@Body dest: RequestBody): Observable<RequestParams>
    @POST("applicationInit")
    fun requestConfig(@Body dest: RequestBody): Observable<RequestParams>
    @POST("index")
    fun getHomeExData(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/getTeacherInviteCode")
    fun getShareInfo(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/checkToken")
    fun updateToken(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/loginSmsSend")
    fun sendCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/quickAuth")
    fun platformLogin(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/bindQuickAuth")
    fun bindPlatform(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/quickAuth")
    fun submitAnswerAndRefresh(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/quickAuthSmsSend")
    fun sendThirdLoginSmsCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/bindPhoneSmsSend")
    fun sendBindingSmsCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/forgotPwd")
    fun forgetPwd(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/forgotPwdSmsSend")
    fun getSmsCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/beforeCancelMember")
    fun checkCancelAccount(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/cancelMemberSmsSend")
    fun getCancelAccountCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/cancelMember")
    fun submitComment(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/recallCancelMember")
    fun logoutAccount(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/updateMemberInfo")
    fun updateUserInfo(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/updateMemberHead")
    fun updateHeadPortrait(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/saveMemberIdentity")
    fun saveUserInfo(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/selectTodayStatuss")
    fun getUserStateList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/settingTodayStatus")
    fun setUserState(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/selectSignData")
    fun getSignInDetail(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/memberSign")
    fun userSignIn(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/todayData")
    fun getStudyData(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/selectMemberBusinesss")
    fun getPrivilegeList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("grammar/selectGrammarById")
    fun getWordReport(@Body dest: RequestBody): Observable<RequestParams>
    @POST("member/rim/studyReport")
    fun postData(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/index")
    fun getQuestionHomeData(@Body dest: RequestBody): Observable<RequestParams>
    @POST("tongue/selectScenes")
    fun getSceneTypeList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("course/selectCourses")
    fun getCourseList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("course/selectCourseById")
    fun getCourseIntroduce(@Body dest: RequestBody): Observable<RequestParams>
    @POST("course/selectVideosByCourseId")
    fun getCourseVideos(@Body dest: RequestBody): Observable<RequestParams>
    @POST("grammar/japaneseSyllables")
    fun getSyllables(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/selectBooks")
    fun getHotWordBookList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/selectMyBooks")
    fun getMyWordBookList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/selectBookInfo")
    fun getWordBookDetail(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/selectBookReviewUnits")
    fun getWordBookReviewList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/getContinueStudyData")
    fun getNextStudyContent(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/getExperienceStudyData")
    fun getTrialStudyContent(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/getReviewWords")
    fun getReviewStudyContent(@Body dest: RequestBody): Observable<RequestParams>
    @POST("book/selectPageMemberBookLabel")
    fun loadComments(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/selectPageMemerLabelWord")
    fun loadShelf(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/delMemberLabelWord")
    fun processShelf(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/delErrorWord")
    fun updateLabel(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/selectWordDetail")
    fun getWordDetail(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/levels")
    fun getWordSurpassLevel(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/levels")
    fun getQuestionSurpassLevel(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/selectWordsByLevelId")
    fun getBreakThroughQuestions(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/saveWordLog")
    fun submitAnswer(@Body dest: RequestBody): Observable<RequestParams>
    /**
     * Same path and signature as submitAnswer just above, so swapping one for the other changes
     * nothing in what is sent.
     */
    @POST("word/saveWordLog")
    fun submitRequest(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/saveWordExam")
    fun submitBreakThroughResult(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/saveWordStudyLog")
    fun submitStudyRecord(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/saveWordStudy")
    fun submitSpellResult(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/selectErrorWord")
    fun request(@Body dest: RequestBody): Observable<RequestParams>
    @POST("word/delErrorWord")
    fun deleteWrongWordLog(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/saveQuestionLog")
    fun submitBreakThroughAnswer(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/saveQuestionExam")
    fun saveBreakThroughResult(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/selectErrorQuestions")
    fun getWrongQuestionLogList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/delErrorQuestion")
    fun deleteWrongQuestionLog(@Body dest: RequestBody): Observable<RequestParams>
    /**
     * Same path and signature as deleteWrongQuestionLog just above.
     */
    @POST("question/delErrorQuestion")
    fun deleteWrongQuestion(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/selectCourses")
    fun getCourseUnitList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/selectLevelByCourseId")
    fun getCourseUnitLevels(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/selectListenBooks")
    fun getListenBookList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/selectListenBookUnits")
    fun getListenBookUnitList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("question/selectQuestionsByCourseId")
    fun getBookPageListen(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/selectPaperList")
    fun getPaperList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/selectElementsByPaperId")
    fun requestModules(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/goldCoinUnlockPaper")
    fun unlockPaper(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/startExam")
    fun getPaperDetail(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/submitExam")
    fun submitPaper(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/selectPaperExams")
    fun getExamRecordList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("paper/transcript")
    fun getExamResult(@Body dest: RequestBody): Observable<RequestParams>
    @POST("grammar/selectTypesByLexiconId")
    fun getGrammarTotal(@Body dest: RequestBody): Observable<RequestParams>
    @POST("grammar/selectLexicons")
    fun getGrammarGradeList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("grammar/selectGrammars")
    fun getGrammarDetailList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("pay/readyPay")
    fun pay(@Body dest: RequestBody): Observable<RequestParams>
    @POST("pay/readyOrderDetail")
    fun getOrderInfo(@Body dest: RequestBody): Observable<RequestParams>
    @POST("pay/selectMyOrderList")
    fun getMyOrders(@Body dest: RequestBody): Observable<RequestParams>
    @POST("pay/selectMyCardList")
    fun getMyCoupons(@Body dest: RequestBody): Observable<RequestParams>
    @POST("pay/promotionCodeUse")
    fun checkPromotionCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinIndex")
    fun getGoldCoinInfo(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinSells")
    fun getGoldCoinPayList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertIndex")
    fun getGoldCoinExchangeList(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertCommon")
    fun exchangeGoods(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertVip")
    fun goldExchangeVip(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertTongue")
    fun goldExchangeTongue(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertBook")
    fun goldExchangeBook(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertGrammar")
    fun goldExchangeGrammar(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertCourse")
    fun goldExchangeCourse(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertQuestionBook")
    fun goldExchangeWordBook(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/goldCoinConvertQuestionLevel")
    fun goldExchangeQuestionBank(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/selectGoldCoinInfo")
    fun getCoinIncomeRecords(@Body dest: RequestBody): Observable<RequestParams>
    @POST("goldCoin/selectGoldCoinUse")
    fun getCoinExpenseRecords(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/teacherInviteIndex")
    fun getInviteInfo(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/promotionCodeDetail")
    fun getPromoCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/bindPromotionCode")
    fun usePromotionCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/teacherPromotionCode")
    fun promotionCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/refreshPromotionCode")
    fun refreshPromoCode(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/account/teacherEarningsInfo")
    fun getInviteTeacherIncomeRecord(@Body dest: RequestBody): Observable<RequestParams>
    @POST("teacher/account/selectTeacherDrawings")
    fun getWithdrawalDetail(@Body dest: RequestBody): Observable<RequestParams>
}
