package content.offline

// The data sides of the exam-area presenters (app.exam.presenter); their requests go through ApiServices.
class ApproveModel
class ArchiveModel
class CategoryModel
class CommentModel
class ExamRepository
class FavoriteModel
class PaperInfoModel
class PaperListModel
class PaperStatsModel
class ReportModel
class ReviewModel
class ShareModel
class StatusModel
class TagModel
class UploadModel
class VoteModel
