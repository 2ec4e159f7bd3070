/*
 * Sorts MIME strings into VIDEO, MRAID or VPAID by exact membership in each constant's list, with
 * NOT_SUPPORTED for anything else or null.
 */
package ru.valvoro.models

enum class FileType(val mimeTypes: List<String>) {
    VPAID(listOf("application/javascript", "application/x-javascript", "text/javascript", "text/javascript1.0", "text/javascript1.2", "text/javascript1.3", "text/javascript1.4", "text/javascript1.5", "text/jscript", "text/x-javascript")), VIDEO(listOf("video/mp4", "video/webm", "application/vnd.apple.mpegurl", "application/dash+xml")), MRAID(listOf("text/html")), NOT_SUPPORTED(emptyList());


    companion object {
        /**
         * Matching is exact and case-sensitive, so "Video/MP4" or "video/mp4; codecs=x" yields
         * NOT_SUPPORTED; the lists share no entries, so the order of checks does not change the
         * result.
         */
        fun parse(mimeType: String?): FileType {
            if( mimeType == null ) return NOT_SUPPORTED

            if( VIDEO.mimeTypes.contains(mimeType) ){
                return VIDEO
            }else if( MRAID.mimeTypes.contains(mimeType) ){
                return MRAID
            }else if( VPAID.mimeTypes.contains(mimeType) ){
                return VPAID
            }else{
                return NOT_SUPPORTED
            }
        }
    }

}
