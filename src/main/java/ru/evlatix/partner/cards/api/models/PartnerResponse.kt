/*
 * Models a partner call's outcome as a library error, an error message, or success.
 */
package ru.evlatix.partner.cards.api.models

sealed class PartnerResponse {   
    data class InternalLibraryError(val description: String) : PartnerResponse()
    
    data class Error(val message: String) : PartnerResponse()

    object Success : PartnerResponse()
}
