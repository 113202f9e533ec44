// Stand-in for the platform's cloud model: auth types, API versions and endpoints.
package ai.grazie.model.cloud

enum class AuthType { Service, User }

enum class AuthVersion { V4, V5 }

/** An API endpoint at <server>/<auth type>/<version>/[path]. */
abstract class Endpoint(val path: String)
