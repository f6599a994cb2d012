package app.login.model

/** Models of the login presenters, which send their requests straight through the service. */
class AuthModel

class CommitModel

class LoginModel
