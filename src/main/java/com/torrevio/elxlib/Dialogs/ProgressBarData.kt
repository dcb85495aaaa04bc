/*
 * Holds the text and numbers for a progress dialog and derives a whole-number percentage from
 * progress and max. The detail text may hold a "[%]" placeholder that is filled in when it is
 * read. The inner Builder is created from an existing instance, sets that instance's fields and
 * returns itself for chaining.
 */
package com.torrevio.elxlib.Dialogs

class ProgressBarData {

    var title:String? = null
    private var detail:String? = null
    var max:Int? = null
    var progress:Int? = null

    constructor(title:String? = null, detail:String? = null, max:Int? = null, progress:Int? = null){
        this.title = title
        this.detail = detail
        this.max = max
        this.progress = progress
    }

    fun setDetail(detail:String?){
        this.detail = detail
    }

    // "[%]" in the detail text is replaced with the current percentage
    fun getDetail():String?{
        return detail?.replace("[%]",getPercent().toString())
    }
    fun getPercent():Int?{
        if ((max == null)||(max==0)) return 0
        if (progress == null) return 0
        // Integer division truncates: progress 7 of max 9 gives 700 / 9 = 77.
        return (progress!! * 100) / max!!
    }

    inner class Builder(){
        fun title(value: String?): ProgressBarData.Builder {
            title = value
            return this
        }
        fun datail(value: String?): ProgressBarData.Builder {
            detail = value
            return this
        }
        fun max(value: Int?): ProgressBarData.Builder {
            max = value
            return this
        }
        fun progress(value: Int?): ProgressBarData.Builder {
            progress = value
            return this
        }
    }
}
