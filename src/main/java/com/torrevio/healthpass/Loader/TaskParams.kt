package com.torrevio.healthpass.Loader

/**
 * Function names are looked up by reflection as public no-argument methods of TaskListLoading. A
 * task is started at most tryNum times.
 */
data class TaskParams(
        var name: String,                                   // Tên hàm thực hiện
        var order: Int = 0,                                 // Thứ tự trong queue
        var checkFunctionName: String? = null,              // Tên hàm kiểm tra sau khi task kết thúc
        var waitFunctionName: String? = null,               // Tên hàm chờ đợi hoàn thành task
        var completeFunctionName: String? = null,           // Tên hàm sau khi hoàn thành task
        var processStatus: ProcessStatus = ProcessStatus.START,         // Trạng thái thực hiện
        var desc: String? = null,                           // Mô tả , hiển thị thông báo progress bar
        var tryNum: Int = 3                                 // Số lần thử lại
)
