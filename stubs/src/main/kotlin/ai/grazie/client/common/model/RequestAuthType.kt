// Stand-in for the platform's RequestAuthType.
package ai.grazie.client.common.model

enum class RequestAuthType { Service, User }
