package app.net

import params.RequestParams
import cb.d_2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("goldCoin/goldCoinConvertIndex")
    fun goldCoinConvertIndex(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectListenBookUnits")
    fun selectListenBookUnits(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/saveUnitStudyResult")
    fun saveUnitStudyResult(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/checkToken")
    fun checkToken(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/levels")
    fun wordLevels(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/forgotPwd")
    fun forgotPwd(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/levels")
    fun questionLevels(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/selectPaperExamDetail")
    fun selectPaperExamDetail(@Body dest: RequestBody): d_2<RequestParams>

    @POST("tongue/selectScenes")
    fun selectScenes(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/quickAuth")
    fun quickAuth(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/studyReport")
    fun studyReport(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/selectTodayStatuss")
    fun selectTodayStatuss(@Body dest: RequestBody): d_2<RequestParams>

    @POST("checkUpdate")
    fun checkUpdate(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/getReviewWords")
    fun getReviewWords(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/account/teacherEarningsInfo")
    fun teacherEarningsInfo(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/quickLogin")
    fun quickLogin(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertQuestionLevel")
    fun goldCoinConvertQuestionLevel(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/selectBookInfo")
    fun selectBookInfo(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectQuestionsByCourseLevelId")
    fun selectQuestionsByCourseLevelId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/saveWordStudy")
    fun saveWordStudy(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/selectWordDetail")
    fun selectWordDetail(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/vipSells")
    fun vipSells(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/promotionCodeDetail")
    fun promotionCodeDetail(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertQuestionBook")
    fun goldCoinConvertQuestionBook(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/delErrorWord")
    fun delErrorWord(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/updateMemberHead")
    fun updateMemberHead(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/refreshPromotionCode")
    fun refreshPromotionCode(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/forgotPwdSmsSend")
    fun forgotPwdSmsSend(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/account/submitAlipayAuthCode")
    fun submitAlipayAuthCode(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/delErrorQuestion")
    fun delErrorQuestion(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/memberSign")
    fun memberSign(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinSells")
    fun goldCoinSells(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertVip")
    fun goldCoinConvertVip(@Body dest: RequestBody): d_2<RequestParams>

    @POST("grammar/selectGrammarById")
    fun selectGrammarById(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/updateMemberInfo")
    fun updateMemberInfo(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/account/selectTeacherDrawings")
    fun selectTeacherDrawings(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectErrorQuestions")
    fun selectErrorQuestions(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/selectMyCardList")
    fun selectMyCardList(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/goldCoinUnlockPaper")
    fun goldCoinUnlockPaper(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/saveWordExam")
    fun saveWordExam(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/loginSmsSend")
    fun loginSmsSend(@Body dest: RequestBody): d_2<RequestParams>

    @POST("getShareData")
    fun getShareData(@Body dest: RequestBody): d_2<RequestParams>

    @POST("applicationInit")
    fun applicationInit(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/todayData")
    fun todayData(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectLevelByCourseId")
    fun selectLevelByCourseId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertBook")
    fun goldCoinConvertBook(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/readyOrderDetail")
    fun readyOrderDetail(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/selectMemberBusinesss")
    fun selectMemberBusinesss(@Body dest: RequestBody): d_2<RequestParams>

    @POST("course/selectVideosByCourseId")
    fun selectVideosByCourseId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/getTeacherInviteCode")
    fun getTeacherInviteCode(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/resetBookStudyLog")
    fun resetBookStudyLog(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertTongue")
    fun goldCoinConvertTongue(@Body dest: RequestBody): d_2<RequestParams>

    @POST("grammar/selectTypesByLexiconId")
    fun selectTypesByLexiconId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/teacherInviteIndex")
    fun teacherInviteIndex(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/cancelMemberSmsSend")
    fun cancelMemberSmsSend(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/readyPay")
    fun readyPay(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/selectBookReviewUnits")
    fun selectBookReviewUnits(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/selectErrorWordByLogId")
    fun selectErrorWordByLogId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/saveMemberIdentity")
    fun saveMemberIdentity(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/selectWordsByLevelId")
    fun selectWordsByLevelId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/selectSignData")
    fun selectSignData(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/selectErrorWord")
    fun selectErrorWord(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/getExperienceStudyData")
    fun getExperienceStudyData(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/promotionCodeUse")
    fun promotionCodeUse(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/getContinueStudyData")
    fun getContinueStudyData(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/selectTeacherInvites")
    fun selectTeacherInvites(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectQuestionsByLevelId")
    fun selectQuestionsByLevelId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/bindPromotionCode")
    fun bindPromotionCode(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/delMemberLabelWord")
    fun delMemberLabelWord(@Body dest: RequestBody): d_2<RequestParams>

    @POST("grammar/selectLexicons")
    fun selectLexicons(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/login")
    fun login(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectCourses")
    fun selectQuestionCourses(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/transcript")
    fun transcript(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/saveQuestionExam")
    fun saveQuestionExam(@Body dest: RequestBody): d_2<RequestParams>

    @POST("index")
    fun index(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/quickAuthSmsSend")
    fun quickAuthSmsSend(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/selectPaperList")
    fun selectPaperList(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/getBalance")
    fun getBalance(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/saveQuestionLog")
    fun saveQuestionLog(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/submitExam")
    fun submitExam(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinIndex")
    fun goldCoinIndex(@Body dest: RequestBody): d_2<RequestParams>

    @POST("grammar/japaneseSyllables")
    fun japaneseSyllables(@Body dest: RequestBody): d_2<RequestParams>

    @POST("course/selectCourses")
    fun selectCourses(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/saveStudyBook")
    fun saveStudyBook(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/selectGoldCoinInfo")
    fun selectGoldCoinInfo(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/saveWordLog")
    fun saveWordLog(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/selectPageMemerLabelWord")
    fun selectPageMemerLabelWord(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/startExam")
    fun startExam(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/updatePwd")
    fun updatePwd(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertCourse")
    fun goldCoinConvertCourse(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/cancelMember")
    fun cancelMember(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/teacherPromotionCode")
    fun teacherPromotionCode(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/rim/settingTodayStatus")
    fun settingTodayStatus(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/bindPhoneSmsSend")
    fun bindPhoneSmsSend(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/addMemberLabelWord")
    fun addMemberLabelWord(@Body dest: RequestBody): d_2<RequestParams>

    @POST("announcement/current")
    fun current(@Body dest: RequestBody): d_2<RequestParams>

    @POST("grammar/selectGrammars")
    fun selectGrammars(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/index")
    fun questionIndex(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/selectPaperExams")
    fun selectPaperExams(@Body dest: RequestBody): d_2<RequestParams>

    @POST("paper/selectElementsByPaperId")
    fun selectElementsByPaperId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectQuestionsByCourseId")
    fun selectQuestionsByCourseId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/payChannelClose")
    fun payChannelClose(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/saveReviewResult")
    fun saveReviewResult(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/selectMyBooks")
    fun selectMyBooks(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/beforeCancelMember")
    fun beforeCancelMember(@Body dest: RequestBody): d_2<RequestParams>

    @POST("word/saveWordStudyLog")
    fun saveWordStudyLog(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/account/teacherAccount")
    fun teacherAccount(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/selectGoldCoinUse")
    fun selectGoldCoinUse(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/recallCancelMember")
    fun recallCancelMember(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertCommon")
    fun goldCoinConvertCommon(@Body dest: RequestBody): d_2<RequestParams>

    @POST("teacher/account/getAlipayAuthStr")
    fun getAlipayAuthStr(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectListenBooks")
    fun selectListenBooks(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/selectPageMemberBookLabel")
    fun selectPageMemberBookLabel(@Body dest: RequestBody): d_2<RequestParams>

    @POST("pay/selectMyOrderList")
    fun selectMyOrderList(@Body dest: RequestBody): d_2<RequestParams>

    @POST("question/selectErrorQuestionByLogId")
    fun selectErrorQuestionByLogId(@Body dest: RequestBody): d_2<RequestParams>

    @POST("course/selectCourseById")
    fun selectCourseById(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/bindPhone")
    fun bindPhone(@Body dest: RequestBody): d_2<RequestParams>

    @POST("member/bindQuickAuth")
    fun bindQuickAuth(@Body dest: RequestBody): d_2<RequestParams>

    @POST("book/selectBooks")
    fun selectBooks(@Body dest: RequestBody): d_2<RequestParams>

    @POST("goldCoin/goldCoinConvertGrammar")
    fun goldCoinConvertGrammar(@Body dest: RequestBody): d_2<RequestParams>

}
