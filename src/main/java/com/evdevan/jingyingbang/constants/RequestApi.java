/*
 * Builds the full URLs the app calls, backend endpoints and H5 web pages, as string constants that
 * join a base host with a path. The non-final IS_DEBUG flag chooses HOST and HOST_H5 once, when
 * the class initializes. Each later constant is concatenated from those hosts in declaration
 * order, so changing IS_DEBUG after the class has loaded leaves every built URL unchanged. Most
 * endpoint strings end in ".do" or ".do?", and most H5 links end in "?", so a caller appends its
 * own query parameters, for example QUERY_OFFER_LIST + "a=1" gives the host followed by
 * "queryOfferList.do?a=1". A few constants read HOST_DEBUG directly rather than HOST.
 */
package com.evdevan.jingyingbang.constants;

/**拼接好的请求地址
 */

public class RequestApi {

    /**
     * 是否是Debug模式
     */
    public static boolean IS_DEBUG = true;


    /**
     * 后台主机地址
     */

    public static final String HOST_DEBUG = "http://api.jobapp.example/";

    /**
     * Holds the same string as HOST_DEBUG, so the IS_DEBUG choice made for HOST yields the same
     * backend base either way; only the H5 hosts below actually differ between the two modes. Both
     * backend hosts end in a slash, which is why the endpoint paths below mostly begin without
     * one. Being final and set to a literal, this is a compile-time constant: any class that reads
     * it gets the value inlined when that class compiles, rather than reading it from here at run
     * time.
     */
    public static final String HOST_RELEASE = "http://api.jobapp.example/";


    /**
     * 七牛的域名
     */

    public static final String QI_NIU_SERVER_PATH = "http://cdn.jobapp.example/";


    /**
     * H5的主机地址  发布则使用 Release
     */
    public static final String HOST_DEBUG_H5 = "http://h5-debug.jobapp.example/";
    /**
     * Unlike the backend pair, this differs from HOST_DEBUG_H5, so the IS_DEBUG choice really
     * changes HOST_H5 and with it every page link built from HOST_H5 at the bottom of the class:
     * company and job pages, wallet, privacy, feedback, resume, share and PC resume links. Like
     * the other host literals it ends in a slash, and the H5 paths are appended to it without a
     * leading one.
     */
    public static final String HOST_RELEASE_H5 = "http://h5.jobapp.example/";


    /**
     * 拼接Api
     */
    public static String HOST = IS_DEBUG ? HOST_DEBUG : HOST_RELEASE;

    /**
     * Evaluated once during class initialization. With IS_DEBUG true as shown, HOST_H5 equals
     * HOST_DEBUG_H5, so COMPANY_INFO becomes the debug H5 host followed by
     * "static/boss/companyMes/bossForCompany.html?". HOST and HOST_H5 are not final, so they are
     * not constant expressions, and the constants built from them are not inlined into other
     * classes. Instead they are computed at run time in textual order by the static initializer.
     * These two declarations therefore have to stay above every constant that concatenates them,
     * because a forward reference by simple name inside a field initializer does not compile.
     * Reassigning HOST or HOST_H5 later would not rebuild the final URLs already formed from them.
     */
    public static String HOST_H5 = IS_DEBUG ? HOST_DEBUG_H5 : HOST_RELEASE_H5;
    /**
     * Concatenated from HOST_DEBUG rather than HOST, so this URL, and
     * QUERY_INTERVIEW_LIST_BY_STATUS just below, stays on the debug backend whatever IS_DEBUG
     * holds. Both operands are compile-time constants, so the joined string is itself a constant
     * that callers inline when they compile. Its path has no ".do" suffix, unlike the endpoint
     * paths that follow. From QUERY_INDEX_LIST onward, the endpoints read HOST and are built at
     * class load. The later ones ending in "?" expect a query string to be appended directly, such
     * as "a=1&b=2".
     */
    public static final String NETWORKVERSION = HOST_DEBUG + "getServerVersion";
    //按状态查询面试列表
    public static final String QUERY_INTERVIEW_LIST_BY_STATUS = HOST_DEBUG + "queryInterviewListByStatus.do";
    //求职岗位列表
    public static final String QUERY_INDEX_LIST = HOST + "queryIndexList.do";
    //查询用户首页视频列表
    public static final String QUERY_USER_VIDEO_LIST = HOST + "queryUserVideoList.do";
    //用户登陆
    public static final String LOGIN = HOST + "login.do";
    //查询用户详情
    public static final String QUERY_UESR_DETAIL = HOST + "queryUserDetail.do";
    // 反馈
    public static final String FEED_BACK = HOST + "feedBack.do";
    //举报
    public static final String TIP_OFF = HOST + "tipOff.do";
    //查询用户余额剩余面试次数
    public static final String QUERY_USER_BALANCE_TIME = HOST + "queryUserBalanceTime.do";
    //添加收藏
    public static final String ADD_COLLECTION = HOST + "addCollection.do";
    //取消收藏
    public static final String MOVE_COLLECTION = HOST + "moveCollection.do";
    //添加黑名单
    public static final String ADD_BLACK_LIST = HOST + "addBlacklist.do";
    //移除黑名单
    public static final String MOVE_BLACK_LIST = HOST + "moveBlackList.do";
    //查询收费方案
    public static final String QUERY_DEPOSIT_PLAN_LIST = HOST + "queryDepositPlanList.do";
    //查询消息列表
    public static final String QUERY_MESSAGE_LIST = HOST + "queryMessageList.do";
    //发送验证码
    public static final String SEND_VERIFY_CODE = HOST + "sendVerifyCode.do";
    //完善信息 修改描述
    public static final String UPDATE_USER_DESC = HOST + "updateUserDesc.do";
    //完善信息 修改名字
    public static final String UPDATE_USER_NAME = HOST + "updateUserName.do";
    //完善信息 修改生日
    public static final String UPDATE_USER_BIRTHDAY = HOST + "updateUserBirthDay.do";
    //完善信息  修改地区
    public static final String UPDATE_USER_REGION = HOST + "updateUserRegion.do";
    //更新用户性别
    public static final String UPDATE_USER_SEX = HOST + "updateUserSex.do";
    //查询置顶
    public static final String QUERY_INDEX_OF_TOP = HOST + "queryIndexOfTop.do";
    //查询活动列表
    public static final String QUERY_ACTIVITY_LIST = HOST + "queryActivityList.do";
    //查询推荐列表
    public static final String QUERY_INDEX_RECOMMEND = HOST + "queryIndexRecommend.do";
    //标记岗位
    public static final String ALTER_INTERVIEW_MARK = HOST + "alterInterviewMark.do";
    //当前套餐
    public static final String GET_CURRENT_PACKAGE = HOST + "getCurrentPackage.do";
    //查询候面中的面试列表
    public static final String QUERY_WAITING_DATE = HOST + "queryInterViewList.do";
    //获取加密token
    public static final String GET_DYNAMIC_KEY = HOST + "getDynamicKey.do";
    //获取声网channelkey
    public static final String GET_CHANNEL_KEY = HOST + "getAgoraChannelKey.do";
    //角色进入通道时间
    public static final String ROLE_CHANNEL_TIME = HOST + "roleChannelTime.do";

    //角色进入通道 开始通话
    public static final String ROLE_JOIN_CHANNEL = HOST + "roleJoinChannel.do";
    //角色 退出通道 通话结束
    public static final String ROLE_LEAVE_CHANNEL = HOST + "roleLeaveChannel.do";
    //待面试接口
    public static final String QUERY_CHECKING_LIST = HOST + "queryCheckingList.do";

    // 结束 面试接口
    public static final String QUERY_ENDED_LIST = HOST + "queryEndedList.do";

    //修改面试结果接口
    public static final String UPD_INTERVIEW_STATUS = HOST + "updInterViewStatus.do";

    //修改面试时间接口
    public static final String UPD_INTERVIEW_DATE = HOST + "/static/appInterview/updInterViewDate.do";
    //候选人被感兴趣列表 用户版
    public static final String QUERY_USER_INTERESTED = HOST + "queryUserInterested.do";
    // 候选人看过的岗位列表 用户版
    public static final String QUERY_USER_SCANNED = HOST + "queryUserScanned.do";
    // BOSS被感兴趣列表
    public static final String QUERY_BOSS_INTERESTED = HOST + "queryBossInterested.do";
    // BOSS浏览过候选人列表
    public static final String QUERY_BOSS_SCANNED = HOST + "queryBossScanned.do";
    //获取七牛上传图片的Token
    public static final String GET_UPLOAD_IMG_TOKEN = HOST + "getUploadImgToken.do";
    //修改用户头像
    public static final String UPDATE_USER_IMG_URL = HOST + "updateUserImgUrl.do";
    //修改公司面试视频信息
    public static final String UPDATE_COMPANY_VIDEO_INFO = HOST + "updateCompanyVideoInfo.do";
    //修改用户图片
    public static final String UPDATE_USER_IMAGE_URL = HOST + "updateUserImage.do";
    // 查看用户视频 阿里视频
    public static final String QUERY_VIDEO_INFO = HOST + "queryVideoInfo.do";
    //职位趴
    public static final String JOB_PLAY_PATH = HOST + "queryLiveLists.do";
    //动态
    public static final String ACTION_STATUS_PATH = HOST + "queryFaceCommunityList.do";
    // 阿里云查看短视频
    public static final String QUERY_SHORT_VIDEO_LIST = HOST + "queryShortVideoList.do";
    // BOSS上传营业执照
    public static final String UPDATE_COM_LICENCE_URL = HOST + "updateComLicenceUrl.do";
    //查验BOSS用户是否认证
    public static final String QUERY_BOSS_AUTH = HOST + "queryBossAuth.do";
    //查验BOSS是否上传了个人照片
    public static final String QUERY_IS_UPLOAD_PIC = HOST + "queryIsUploadPicByUserId.do";
    //查询我发布的职位
    public static final String QUERY_JOB_PUBLISH_LIST = HOST + "queryJobPublishList.do";
    // 查询BANNER
    public static final String QUERY_INDEX_BANNER = HOST + "queryIndexBanner.do";
    // 获取上传视频凭证
    public static final String CREATE_UPLOAD_VIDEO = HOST + "getCreateUploadVideo.do";
    //根据videoId获取播放地址和凭证
    public static final String GET_PLAY_VIDEO_AUTH = HOST + "getPlayVideoAuth.do";
    //用户端首页推荐岗位
    public static final String FIND_JOB_RECOMMEND = HOST + "findJobByRecommend.do";
    // 查询最新岗位
    public static final String FIND_JOB_NEWEST = HOST + "findJobByNewest.do";
    //标签查询岗位列表接口
    public static final String FIND_JOB_TAGID = HOST + "findjobByTagId.do";
    //查询求职意向
    public static final String QUERY_JOB_INTENSION_LIST = HOST + "queryJobIntensionList.do";
    //查询标签
    public static final String QUERY_TAG_LIST = HOST + "queryTagList.do";
    //查询地区列表
    public static final String QUERY_REGION_LIST = HOST + "queryRegionList.do";
    //查询发布岗位时间类型
    public static final String QUERY_PUBLISH_JOB_TYPE = HOST + "queryPublishJobType.do";
    //BOSSID查询岗位接口
    public static final String FIND_JOB_BY_GROUP = HOST + "findJobByGroup.do";
    //标签查询候选人列表
    public static final String FIND_RESUME_LIST_BY_CONDITION = HOST + "findResumeListByCondition.do";
    //查询发现简历标签输入日志
    public static final String QUERY_FIND_RESUME_TAG_LOG = HOST + "queryFindResumeTaglog.do";
    //查询新增的简历列表
    public static final String FIND_RESUME_NEWS_LIST = HOST + "findResumeNewsList.do";
    //查询全部标签列表
    public static final String FIND_RESUME_TAGS_LIST = HOST + "findResumeTagsList.do";
    //切换身份
    public static final String SWITCH_ROLE_ID = HOST + "switchRoleId.do";
    //查询个人用户中心异步加载的内容
    public static final String PERSONAL_LOAD_USER_CENTER = HOST + "personalLoadUserCenter.do";
    //查询BOSS用户中心异步加载的内容
    public static final String BOSS_LOAD_USER_CENTER = HOST + "bossLoadUserCenter.do";
    //查询我的简历基础信息
    public static final String QUERY_WRITE_RESUME_BASE_INFO = HOST + "queryWriteResumeBaseInfo.do";
    //更新用户的性别
    public static final String UPDATE_RESUME_SEX = HOST + "updateResumeSex.do";
    //更新简历的求职日期
    public static final String JOIN_JOB_DATE = HOST + "joinJobDate.do";
    //更新简历的生日
    public static final String UPDATE_RESUME_BIRTHDAY = HOST + "updateResumeBirthday.do";
    // 更新简历的座右铭
    public static final String UPDATE_RESUME_MOTO = HOST + "updateResumeMotto.do";
    // 更新简历的真实姓名
    public static final String UPDATE_RESUME_REAL_NAME = HOST + "updateResumeRealName.do";
    // 查询公司信息
    public static final String QUERY_COMPANY = HOST + "queryCompany.do";
    // 通过公司全称查询公司信息
    public static final String QUERY_COMPANY_BY_COM_NAME = HOST + "queryCompanyByComName.do";
    // 更新公司的简称
    public static final String UPDATE_COM_SIMPLE_NAME = HOST + "updateComSimpleName.do";
    // 更新公司的LOGO
    public static final String UPDATE_COM_LOGO = HOST + "updateComLogo.do";
    // 查询BOSS公司的行业
    public static final String QUERY_LOAD_INDUSTRY = HOST + "queryLoadIndustry.do";
    // 更新BOSS公司的行业
    public static final String UPDATE_COM_INDUSTRY = HOST + "updateComIndustry.do";
    // 查询BOSS公司的持股公司
    public static final String QUERY_LOAD_ASSETS = HOST + "queryLoadAssets.do";
    // 更新BOSS公司的持股公司
    public static final String UPDATE_COM_ASSETS = HOST + "updateComAssets.do";
    // 查询公司的规模信息
    public static final String QUERY_LOAD_SCALE = HOST + "queryLoadScale.do";
    // 更新公司的规模信息
    public static final String UPDATE_COM_SCALE = HOST + "updateComScale.do";
    // 更新公司的招聘方向
    public static final String UPDATE_COM_JOB_TYPE = HOST + "updateComJobType.do";
    // 更新公司的官网
    public static final String UPDATE_COM_URL = HOST + "updateComUrl.do";
    // 更新公司简介
    public static final String UPDATE_COM_DESC = HOST + "updateComDesc.do";
    // 查询BOSS公司的标签
    public static final String QUERY_LOAD_FEATURE = HOST + "queryLoadFeature.do";
    // 更新BOSS公司的标签
    public static final String UPDATE_COM_FEATURE = HOST + "updateComFeature.do";
    // 反馈
    public static final String SAVE_FEED_BACK = HOST + "saveFeedback.do";
    // 获取联系人的接口
    public static final String CONTACT_LIST_URL = HOST + "queryJobPublishList.do";
    // 获取图片验证码的接口
    public static final String GET_IMAGE_VERI_CODE = HOST + "getImageVerifyCode.do";

    // 查询公司信息
    public static final String QUERY_COMPANY_INFO = HOST + "queryCompanyInfo.do";
    // 查询新增职位标签
    public static final String QUERY_PUBLISH_JOB_TAG_INFO = HOST + "queryPublishJobTagInfo.do";
    // 保存职位标签信息
    public static final String SAVE_PUBLISH_JOB_TAG = HOST + "savePublishJobTag.do";
    //保存职位地址
    public static final String SAVE_JOB_ADDRESS = HOST + "saveJobAddress.do";
    //保存职位描述
    public static final String SAVE_JOB_DESCRIBE = HOST + "saveJobDescribe.do";
    //保存职位类型
    public static final String SAVE_PUBLISH_JOB_TYPE = HOST + "savePublishJobType.do";
    //保存职位基本信息
    public static final String SAVE_PUBLISH_JOB_INFO = HOST + "savePublishJobInfo.do";
    //保存职位技能要求
    public static final String SAVE_PUBLISH_JOB_SKILLS = HOST + "savePublishJobSkills.do";
    //查询默认岗位地址
    public static final String QUERY_DEFAULT_JOB_ADDRESS = HOST + "queryDefaultJobAddress.do";
    //查询编辑信息接口
    public static final String QUERY_JOB_EDIT_INFO = HOST + "queryJobEditInfo.do";
    //更新岗位状态信息
    public static final String UPDATE_JOB_STATUS = HOST + "updateJobStatus.do";
    //查询岗位推荐
    public static final String FIND_JOB_BY_RECOMMEND = HOST + "findJobByRecommend.do";
    //查询岗位信息
    public static final String QUERY_PUBLISH_JOB_INFO = HOST + "queryPublishJobInfo.do";
    //查询岗位详情
    public static final String QUERY_JOB_DETAIL_INFO = HOST + "queryJobDetailInfo.do";
    //查询岗位基本信息
    public static final String QUERY_JOB_BASE_INFO = HOST + "queryJobBaseInfo.do";
    //保存岗位收藏接口
    public static final String SAVE_JOB_LIKE = HOST + "saveJobLike.do";

    //查询岗位技能要求信息
    public static final String QUERY_JOB_SKILLS_INFO = HOST + "queryJobSkillsInfo.do";

    //查询岗位公司详情信息
    public static final String QUERY_JOB_COMPANY_INFO = HOST + "queryJobCompanyInfo.do";
    //记录用户的操作
    public static final String SAVE_USER_INTERVIEW = HOST + "saveUserInterview.do?";
    //记录Boss的操作
    public static final String SAVE_BOSS_INTERVIEW = HOST + "saveBossInterview.do?";
    //添加boss 的打标数据
    public static final String ADD_BOSS_BEHAVIOR_TAG = HOST + "addBossBehaviorTag.do?";

    /*******************
     * 查询用户感兴趣的人 boss端
     *************************/
    public static final String SHOW_PERSON_LIKE = HOST + "showPersonLike.do?";

    /**********************
     * user点击想见面 boss做打算
     **********************/
    public static final String PERSON_LIKE = HOST + "personLike.do?";

    /*******************
     * 查询简历的详情的教育经历
     *******************/
    public static final String QUERY_RESUME_DETAIL_EDU_EXP = HOST + "queryResumeDetailEduExperience.do?";
    /*******************
     * 查询简历的详情的项目经历
     *******************/
    public static final String QUERY_RESUME_DETAIL_PROJECT_EXP = HOST + "queryResumeDetailProjectExperience.do?";
    /*******************
     * 查询简历的详情的工作经历
     *******************/
    public static final String QUERY_RESUME_DETAIL_JOB_EXP = HOST + "queryResumeDetailJobExperience.do?";
    /*******************
     * 查询简历的详情的技能和神标签
     *******************/
    public static final String QUERY_RESUME_DETAIL_STRONG_AND_SKILLS = HOST + "queryResumeDetailStrongAndSkills.do?";
    /*******************
     * 查询简历的详情的基本信息
     *******************/
    public static final String QUERY_RESUME_DETAIL_MAIN = HOST + "queryResumeDetailMain.do?";
    /*******************
     * 注册设备信息
     *******************/
    public static final String DEVICE_REGISTER = HOST + "deviceRegister.do?";
    /*****************
     * 退出登录，销毁设备信息
     ************************/
    public static final String DEVICE_RESTORY = HOST + "deviceDestory.do?";

    /*****************
     * 查询消息列表
     ************************/
    public static final String GET_MSG_LIST = HOST + "getMsgList.do?";

    /*****************
     * 查询消息
     ************************/
    public static final String GET_SINGLE_MSG = HOST + "getSingleMsg.do?";

    /******************* 查询期望的详情信息  **********************/
    public static final String QUERY_RESUME_EXCEPT_BY_ID = HOST + "queryResumeExceptById.do?";

    /******************* 期望的详情基本新增数据 **********************/
    public static final String ADD_RESUME_EXCEPT = HOST + "addResumeExcept.do?";

    /******************* 期望的详情基本重置数据 **********************/
    public static final String RESET_RESUME_EXCEPT = HOST + "resetResumeExcept.do?";


    /******************* 更新期望职位 **********************/
    public static final String UPDATE_RESUME_EXCEPT_JOB = HOST + "updateResumeExceptJob.do?";


    /******************* 更新期望行业 **********************/
    public static final String UPDATE_RESUME_EXPECT_INDUSTRY = HOST + "updateResumeExpectIndustry.do?";

    /******************* 更新期望城市 **********************/
    public static final String UPDATE_RESUME_EXPECT_CITY = HOST + "updateResumeExpectCity.do?";


    /******************* 查询薪资选项 **********************/
    public static final String QUERY_LOAD_SALARY = HOST + "queryLoadSalary.do?";

    /******************* 更新期望薪资 **********************/
    public static final String UPDATE_RESUME_EXPECT_SALARY = HOST + "updateResumeExceptSalary.do?";


    /******************* 查询简历的详情的基本信息 **********************/
    public static final String QUERY_NEW_RESUME_DETAIL_MAIN = HOST + "queryNewResumeDetailMain.do?";

    /******************* 更新求职状态 **********************/
    public static final String UPDATE_RESUME_JOB_STATUS = HOST + "updateResumeJobStatus.do?";

    //重置工作经历的数据
    public static final String RESET_RESUME_DETAIL_WORK_EXPERENCE = HOST + "resetResumeDetailWorkExperence.do?";

    //添加工作经历的数据
    public static final String ADD_RESUME_DETAIL_WORK_EXPERENCE = HOST + "addResumeDetailWorkExperence.do?";

    //更新工作经历的数据   开始时间和结束时间
    public static final String UPDATE_RESUME_WORK_TIME_SCOPE = HOST + "updateResumeWorkTimeScope.do?";

    //更新工作经历的数据   工作类型
    public static final String UPDATE_RESUME_WORK_TIME_JOB_TYPE = HOST + "updateResumeWorkJobType.do?";

    //更新工作经历的数据   公司
    public static final String UPDATE_RESUME_WORK_COM = HOST + "updateResumeWorkCom.do?";

    //更新工作经历的数据   部门
    public static final String UPDATE_RESUME_WORK_DEPART = HOST + "updateResumeWorkDepart.do?";

    //更新工作经历的数据   主要业绩
    public static final String UPDATE_RESUME_WORK_RESULT = HOST + "updateResumeWorkResult.do?";

    //保存工作经历的数据   内容
    public static final String SAVE_RESUME_JOB_CONTENT = HOST + "saveResumeJobContent.do?";

    //保存工作经历的数据   隐藏
    public static final String UPDATE_WORK_COM_HIDDEN = HOST + "updateWorkComHidden.do?";

    //查询项目经历列表
    public static final String QUERY_RESUME_DETAIL_PROJECT_EXPERIENCE = HOST + "queryResumeDetailProjectExperience.do?";

    //查询教育经历列表
    public static final String QUERY_RESUME_DETAIL_EDU_EXPERIENCE = HOST + "queryResumeDetailEduExperience.do?";

    //添加项目经历
    public static final String ADD_RESUME_DETAIL_PROJECT_EXPERENCE = HOST + "addResumeDetailProjectExperence.do?";

    //更新项目名称
    public static final String UPDATE_RESUME_PROJECT_NAME = HOST + "updateResumeProjectName.do?";

    //更新项目链接
    public static final String UPDATE_RESUME_PROJECT_URL = HOST + "updateResumeProjectUrl.do?";

    //更新担任角色
    public static final String UPDATE_RESUME_PROJECT_ROLE = HOST + "updateResumeProjectRole.do?";

    //更新项目开始时间和结束时间
    public static final String UPDATE_RESUME_PROJECT_TIME_SCOPE = HOST + "updateResumeProjectTimeScope.do?";

    //重置项目经历数据
    public static final String RESET_RESUME_DETAIL_PROJECT_EXPERENCE = HOST + "resetResumeDetailProjectExperence.do?";

    //更新项目内容
    public static final String UPDATE_RESUME_PROJECT_CONTENT = HOST + "updateResumeProjectContent.do?";

    //更新主要成果
    public static final String UPDATE_RESUME_PROJECT_RESULT = HOST + "updateResumeProjectResult.do?";

    //更新学校名称
    public static final String UPDATE_RESUME_SCHOOL_NAME = HOST + "updateResumeSchoolName.do?";

    //更新专业
    public static final String UPDATE_RESUME_PROFESSIONAL = HOST + "updateResumeEduProfessional.do?";

    //更新学历
    public static final String UPDATE_RESUME_EDU_LEVEL = HOST + "updateResumeEduLevel.do?";

    //更新主修课程
    public static final String UPDATE_RESUME_EDU_CONTENT = HOST + "updateResumeEduContent.do?";

    //更新开始时间和结束时间
    public static final String UPDATE_RESUME_EDU_TIME_SCOPE = HOST + "updateResumeEduTimeScope.do?";

    // 添加教育经历
    public static final String ADD_RESUME_DETAIL_EDU_EXPERENCE = HOST + "addResumeDetailEduExperence.do?";

    // 重置教育经历
    public static final String RESET_RESUME_DETAIL_EDU_EXPERENCE = HOST + "resetResumeDetailEduExperence.do?";

    // 更新简历隐藏状态
    public static final String UPDATE_RESUME_HIDDEN = HOST + "updateResumeHidden.do?";

    // 查询经验模版
    public static final String QUERY_ADVANTAGE_RESUME_TEMPLATE = HOST + "queryAdvantageResumeTemplate.do?";

    // 更新技能和优势
    public static final String UPDATE_RESUME_STRONG = HOST + "updateResumeStrong.do?";

    // 查询默认标签
    public static final String QUERY_RESUME_DEF_TAG = HOST + "queryResumeDefTag.do?";

    // 更新用户添加的标签
    public static final String UPDATE_RESUME_UESR_DEF_TAG = HOST + "updateResumeUserDefTag.do?";

    //  查询oFFER列表
    public static final String QUERY_OFFER_LIST = HOST + "queryOfferList.do?";

    //  通过电话号码查询姓名
    public static final String QUERY_USER_INFO_BY_MOBILE = HOST + "queryUserInfoByMobile.do?";

    //  发送OFFER
    public static final String SEND_OFFER = HOST + "sendOffer.do?";

    //更新OFFER状态
    public static final String UPDATE_OFFER = HOST + "updateOffer.do?";

    //onOFFER列表中的数据列表
    public static final String QUERY_INVITE_INTERVIEW_LIST = HOST + "queryInviteInterviewList.do?";

    //  保存过滤的公司信息
    public static final String SAVE_SHIELDED_COMPANY = HOST + "saveShieldedCompany.do?";

    //  查询过滤的公司信息
    public static final String QUERY_SHIELDED_COMPANY = HOST + "queryShieldedCompany.do?";

    // 查询OFFER详情
    public static final String QUERY_OFFER_DETAIL = HOST + "queryOfferDetail.do?";


    //公司简介 公共链接
    public static final String COMPANY_INFO = HOST_H5 + "static/boss/companyMes/bossForCompany.html?";
    //基础信息 公共链接
    public static final String BOSS_BASE_INFO = HOST_H5 + "static/boss/message/bossMessage.html?";
    //岗位详情 公共链接
    public static final String JOB_INFO_BOSS_INFO = HOST_H5 + "static/boss/positionManage/bossDetail.html?";
    //公司详情 公共链接
    public static final String JOB_INFO_COMPANY_INFO = HOST_H5 + "static/boss/positionManage/companyDetail.html?";
    //我的钱包 公共链接
    public static final String MY_WALLET = HOST_H5 + "static/wallet/walletIndex.html?";
    //用户隐私 公共链接
    public static final String USER_PRIVACY = HOST_H5 + "static/user/userPrivacy/userPrivacy.html?";
    //职位编辑编辑 公共链接
    public static final String JOB_RELEASE = HOST_H5 + "static/boss/positionManage/jobRelease.html?";
    //意见反馈 公共链接
    public static final String OPINION = HOST_H5 + "static/opinion.html?";

    /**
     * 撰写简历
     */
    public static final String WRITE_RESUME = HOST_H5 + "static/resume/writeResumBk.html?token=";

    /**
     * Has no trailing "?", unlike most H5 links above it. A caller that needs query parameters
     * must therefore supply the separator itself, for example INTERESTED + "?a=1", whereas OPINION
     * + "a=1" already reads correctly. Its host part comes from HOST_H5, so it follows the
     * IS_DEBUG value seen when the class initialized: with the flag true it points at the debug H5
     * host followed by "static/appInterview/interested.html".
     */
    public static final String INTERESTED = HOST_H5 + "static/appInterview/interested.html";
    /**
     * The boss-side page in the same appInterview folder as INTERESTED. It follows the same format
     * rule: it has no trailing "?", so any query string appended to it must start with its own "?"
     * separator. Like every link built from HOST_H5, it is fixed at class initialization and
     * switches between the debug and release H5 hosts only through the IS_DEBUG value at that
     * moment.
     */
    public static final String INTERESTED_FOR_BOSS = HOST_H5 + "static/appInterview/interestedForBoss.html";


    //招聘列表编辑岗位 公共链接
    public static final String JOB_MANAGE_EDIT_JOB = HOST_H5 + "static/boss/positionManage/jobDetail.html?";

    //分享 个人 链接
    public static final String SHARE_PERSON = HOST_H5 + "static/share/sharePerson.html?";
    //分享 岗位 链接
    public static final String SHARE_POSITION = HOST_H5 + "static/share/sharePosition.html?";
    //分享 全局 海报 链接
    public static final String GENERA_LIZE = HOST_H5 + "static/share/generaLize.html?";

    //PC端简历 链接
    public static final String PC_RESUME = HOST_H5 + "pcResume/myResume.html?";

}
