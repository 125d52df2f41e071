package app.network.dto

// Names ApiService gives the response DTOs.
typealias CnStatusResponse = CnStatusDto
typealias ContactResponse = ContactDto
typealias ConversationInfoResponse = ConversationInfoDto
typealias HomeItemResponse = HomeItemDto
typealias PointByDateResponse = FilterPointByDate
typealias LoginDataDto = RegInfoDto
