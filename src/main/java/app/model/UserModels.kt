package app.model

/**
 * Models of the user-center presenters (profile and avatar: DetailPresenter2; study coins: DetailPresenter;
 * privileges: FollowPresenter; coin records: ReplyPresenter; study reports: RequestPresenter, StudyReportPresenter); the requests go
 * through ApiServices.
 */
class DetailService

class DetailModel

class FollowModel

class ReplyModel

class RequestService

class StudyReportModel
