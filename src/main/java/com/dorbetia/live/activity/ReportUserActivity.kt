/*
 * Lets the user report another account by picking an offence type, optionally attaching photos or
 * videos, and adding text. onCreate reads the intent extras, wires the views and observers, and
 * requests the offence types for the reported user's type. commit either calls reportUser directly
 * or first asks SysViewModel for upload tokens. Its observer passes the tokens to
 * QiniuViewModel.upload, and that upload's success observer calls reportUser with the results.
 * Upload and report failures re-enable the submit button and log a failed tracking event. A
 * successful report shows a dialog that closes the screen.
 */
package com.dorbetia.live.activity

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.activity.adapter.ReportUpLoadPhotoAdapter
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.bean.from
import com.dorbetia.live.base.bean.upload.UploadFile
import com.dorbetia.live.base.bean.upload.UploadTokens
import com.dorbetia.live.base.ext.ensureToFile
import com.dorbetia.live.base.ext.urlDecode
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.BaseUtils
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.permission.PermSceneEnum
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.view.delegate.UiDelegateImpl
import com.dorbetia.live.base.viewmodel.QiniuViewModel
import com.dorbetia.live.base.viewmodel.SysViewModel
import com.dorbetia.live.base.widget.dialog.LiveCoverPickComposeDialog
import com.dorbetia.live.base.widget.dialog.OperateSuccessDialog
import com.dorbetia.live.bean.ReportOffenceType
import com.dorbetia.live.databinding.ActivityReportUserLayoutBinding
import com.dorbetia.live.databinding.ItemReportTypeLayoutBinding
import com.dorbetia.live.viewmodel.ReportUserViewModel
import com.dorbetia.teledata.SaUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File

class ReportUserActivity : RTLSupportActivity() {

    /**
     * One delegate is passed to all three view models through with(), and the activity itself
     * calls show("") before network steps and cancel() on upload failures.
     */
    private val uiDelegateImpl: UiDelegateImpl by lazy { UiDelegateImpl(this) }
    /**
     * The view models are scoped to this activity by ViewModelProvider, and the value returned by
     * with(...) is cast back to the concrete view model type.
     */
    private val sysViewModel: SysViewModel by lazy {
        ViewModelProvider(this).get(SysViewModel::class.java).with(this, uiDelegateImpl) as SysViewModel
    }
    private val qiniuViewModel: QiniuViewModel by lazy {
        ViewModelProvider(this).get(QiniuViewModel::class.java).with(this, uiDelegateImpl) as QiniuViewModel
    }
    private val reportUserViewModel: ReportUserViewModel by lazy {
        ViewModelProvider(this).get(ReportUserViewModel::class.java).with(this, uiDelegateImpl) as ReportUserViewModel
    }
    private val adapter: ReportTypeAdapter = ReportTypeAdapter()
    internal val uploadPhotoAdapter: ReportUpLoadPhotoAdapter = ReportUpLoadPhotoAdapter(20.dp2px())
    private var userName = ""
    private var accountId = ""
    private var reportContent = ""
    /**
     * Kept as "live" when the launching intent has no REPORT_FROM extra.
     */
    private var where = "live"
    private var source = ""
    private var userType = UserType.LIVE //被举报人关系
    /**
     * URL-decoded from the intent; when non-empty it is added as an attachment at the end of
     * onCreate.
     */
    private var imgPath: String = ""
    /**
     * Set from the selected type only when reportUser runs, so tracking events carry the id of the
     * last submitted type, or 0 before any submit.
     */
    private var reportId = 0

    private val binding: ActivityReportUserLayoutBinding by lazy {
        ActivityReportUserLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent?.let {
            userName = it.getStringExtra(REPORT_USER_NAME) ?: ""
            // Strips the prefix only from longer names, e.g. "nik_alice" becomes "alice" while a
            // bare "nik_" is shown unchanged.
            if (userName.length > 4 && userName.startsWith("nik_")) {
                userName = userName.substring(4)
            }
            accountId = it.getStringExtra(REPORT_USER_ID) ?: ""
            where = it.getStringExtra(REPORT_FROM) ?: where
            // The default is LIVE's own integer, so a missing extra resolves through from() to
            // that type.
            userType = userType.from(it.getIntExtra(REPORT_USER_TYPE, UserType.LIVE.type))
            source = it.getStringExtra(REPORT_SOURCE) ?: ""
            imgPath = it.getStringExtra(REPORT_IMG_PATH)?.urlDecode() ?: ""
        }

        initView()
        bind()
        observe()
        // Runs after observe() so the result and error observers are registered before the request
        // starts.
        requestReportType()

        if (imgPath.isNotEmpty()) {
            // The helper returns [mimeType, extension]; for content URIs only the MIME type is
            // filled and the extension stays empty.
            val mimeTypeAndExtension = getMimeTypeAndExtension(imgPath)
            if (mimeTypeAndExtension.size >= 2) {
                uploadPhotoAdapter.addPhotoOrVideo(imgPath, mimeTypeAndExtension[0], mimeTypeAndExtension[1])
            }
        }
    }


    private fun initView() {
        setTitle(getString(R.string.live2_report_title))
        binding.reportTypeList.adapter = adapter
        binding.reportUserNickName.text = userName
        binding.contactTv.typeface = TypeFaceHelper.getCurrentTypeface()
        // MAX_PHOTO_NUM is 4, so attachments are laid out four per row.
        binding.uploadPhotoList.layoutManager = GridLayoutManager(this, MAX_PHOTO_NUM, RecyclerView.VERTICAL, false)//布局管理器
        binding.uploadPhotoList.adapter = uploadPhotoAdapter
        uploadPhotoAdapter.notifyDataSetChanged()

        // The counter starts at 0 of MAX_TEXT_NUM (140) before any typing.
        binding.otherContentTextNum.text = getString(R.string.live_report_text_num_tip, 0, MAX_TEXT_NUM)
        binding.otherContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Pasting 150 characters deletes positions 140 to 150. The edit runs this
                    // watcher again with 140 characters, which passes the check.
                    if (it.length > MAX_TEXT_NUM) {
                        s.delete(MAX_TEXT_NUM, s.length)
                        toast(R.string.content_too_long)
                    }
                    binding.otherContentTextNum.text = getString(R.string.report_text_num_tip, s.length, MAX_TEXT_NUM)
                }
                // Mirrors the field so reportUser can send it without reading the view.
                reportContent = s?.toString() ?: ""
            }
        })
    }

    private fun bind() {
        uploadPhotoAdapter.setPickImgListener { pickImg() }
        // Row count changes can change the grid's height, so a new layout pass is needed.
        uploadPhotoAdapter.setItemNumChangeListener {
            // re-measure the photo grid when photos are added or removed
            binding.uploadPhotoList.requestLayout()
        }

        binding.reportCommit.setOnClickListener {
            commit()
        }
    }

    /**
     * The RESULT column gets one fixed literal for success and another for failure. FAIL_REASON is
     * omitted when the reason is null or empty.
     */
    private fun reportResultReport(isSuccess: Boolean, failReason: String? = null) {
        SaUtils.track(SaPage.SubmitReportEntranceClick, SaData().apply {
            putString(SaCol.SOURCE, source)
            putString(SaCol.REPORT_ID, "$reportId")
            putString(SaCol.RESULT, if (isSuccess) "成功" else "失败")
            if (!failReason.isNullOrEmpty()) {
                putString(SaCol.FAIL_REASON, failReason)
            }
        })
    }

    private fun observe() {
        // Each emission replaces the whole list of offence types.
        reportUserViewModel.getSupportReportTypeLiveData.observe(this, DefaultObserver<List<ReportOffenceType>> {
            adapter.addReportTypeList(it)
        })

        //获取举报类型失败回调
        reportUserViewModel.getSupportReportTypeLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            // Without offence types nothing can be submitted, so the screen closes.
            toast(R.string.network_error)
            finish()
        })

        //上报失败回调
        reportUserViewModel.reportUserLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> { it ->
            val reason = if (it is ServerException) {
                toast("error: ${it.code}, message: ${it.msg}")
                "${it.code}"
            } else {
                it.message
            }
            // commit disabled the button, so it is re-enabled here to allow a retry.
            binding.reportCommit.isEnabled = true
            reportResultReport(false, reason)
        })

        //上报成功回调
        reportUserViewModel.reportUserLiveData.observe(this, DefaultObserver<Any> {
            // The dialog's OK button finishes the activity, and the success event is tracked right
            // after the dialog is shown.
            OperateSuccessDialog.Builder(onOK = { finish() },
                title = getString(R.string.live2_report_success_title),
                desc = getString(R.string.live2_report_success_content),
                confirmTxt = getString(R.string.live_report_success_ok))
                .build()
                .show(supportFragmentManager, "举报成功")
            reportResultReport(true)
        })

        // Tokens for the attachments arrive here and are handed straight to the upload step.
        sysViewModel.uploadTokenLiveData.observe(this, DefaultObserver<List<UploadTokens>> {
            uiDelegateImpl.show("")
            qiniuViewModel.upload(it)
        })

        // Same reason mapping as the report error, without a toast; the loading indicator is
        // dismissed.
        sysViewModel.uploadTokenLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            val reason = if (it is ServerException) {
                "${it.code}"
            } else {
                it.message
            }
            binding.reportCommit.isEnabled = true
            uiDelegateImpl.cancel()
            reportResultReport(false, reason)
        })

        //七牛回调,图片上传成功回调
        qiniuViewModel.uploadLiveData.observe(this, DefaultObserver<List<UploadTokens>> {
            // The upload results go to reportUser, where each entry's result becomes an image id.
            reportUser(it)
        })
        qiniuViewModel.uploadLiveData.errorLiveData.observe(this, DefaultObserver<Throwable> {
            val reason = if (it is ServerException) {
                "${it.code}"
            } else {
                it.message
            }
            binding.reportCommit.isEnabled = true
            uiDelegateImpl.cancel()
            reportResultReport(false, reason)
        })
    }

    /**
     * Builds one UploadFile per attachment and requests tokens for the "feedback" scene. When an
     * extension is known it is appended to the UploadFile's starting name, e.g. "abc" with "jpg"
     * becomes "abc.jpg".
     */
    private fun uploadImg() {
        val list = ArrayList<UploadFile>()
        uploadPhotoAdapter.imagePathList.let {
            for (info in it) {
                val file = UploadFile(File(info.path))
                if (info.extension.isNotBlank()) {
                    file.name = file.name + "." + info.extension
                }
                list.add(file)
            }
        }
        uiDelegateImpl.show("")
        sysViewModel.getUploadToken("feedback", list)
    }

    /**
     * The picker accepts videos as well as images and returns them uncropped; each selection is
     * added to the photo adapter.
     */
    private fun pickImg() {
        val coverPickDialog =
            LiveCoverPickComposeDialog(
                context, null, object : LiveCoverPickComposeDialog.Listener {
                    override fun onCancel() {}

                    override fun onSelected(uri: Uri, mimeType: String, extension: String) {
                        try {
                            // A URI that cannot be turned into a file is ignored without a
                            // message.
                            val file = uri.ensureToFile() ?: return
                            // 50 * 1024 * 1024 is 52,428,800 bytes. The toast shows VIDEO_MAX
                            // (50), and the limit applies to any picked file, not only videos.
                            if (file.length() > 50 * 1024 * 1024) {
                                toast(getString(R.string.video_too_large, VIDEO_MAX))
                                return
                            }
                            uploadPhotoAdapter.addPhotoOrVideo(file.path, mimeType, extension)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, PermSceneEnum.REPORT_UPLOAD_IMG_SHOOT, PermSceneEnum.REPORT_UPLOAD_IMG_TAKE
            )
        coverPickDialog.setContainVideo(true)
        coverPickDialog.setCropImage(false)
        coverPickDialog.show()
    }

    private fun requestReportType() {
        reportUserViewModel.getSupportReportTypes(userType)
    }

    /**
     * Disabling the button blocks duplicate submissions until a failure observer re-enables it or
     * the success dialog closes the screen.
     */
    private fun commit() {
        if (adapter.selectType == null) {
            toast(R.string.live2_report_please_select_report_type)
            return
        }
        binding.reportCommit.isEnabled = false
        if (uploadPhotoAdapter.imagePathList.isNotEmpty()) {
            uploadImg()
        } else {
            reportUser(null)
        }
    }

    /**
     * The selection is checked again because this is also reached from the upload callback. Null
     * tokens are skipped, and a null or empty list sends no image ids.
     */
    private fun reportUser(tokens: List<UploadTokens?>?) {
        if (adapter.selectType == null) {
            toast(R.string.live2_report_please_select_report_type)
            return
        }
        val imgId = arrayListOf<String>()
        if (tokens != null && tokens.isNotEmpty()) {
            for (uploadTokens in tokens) {
                if (uploadTokens != null) {
                    imgId.add(uploadTokens.result)
                }
            }
        }
        // The extra description comes from contactTv, separate from reportContent typed in
        // otherContent.
        val desc = binding.contactTv.text.toString()
        uiDelegateImpl.show("")


        // Non-null here because of the check at the top of the method.
        reportId = adapter.selectType!!.id
        reportUserViewModel.reportUser(accountId, reportId, where, desc,
            reportContent, imgId, userType)
    }

    //获取图片后缀
    private fun getMimeTypeAndExtension(path: String): Array<String> {
        // "/sdcard/a.JPG" is looked up as "jpg" for the MIME type, while the extension is stored
        // as returned by getFileExtensionFromUrl.
        val uri = Uri.parse(path)
        val res = arrayOf("", "")
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cr = BaseUtils.getContext().contentResolver
            res[0] = cr.getType(uri) ?: ""
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            val mimeTypeMap = MimeTypeMap.getSingleton()
            res[0] = mimeTypeMap.getMimeTypeFromExtension(fileExtension.lowercase()) ?: ""
            res[1] = fileExtension
        }
        return res
    }

    /**
     * Holds the offence types as a single-choice list and exposes the current choice as
     * selectType.
     */
    inner class ReportTypeAdapter : RecyclerView.Adapter<ReportTypeAdapter.ReportTypeHolder>() {
        private var reportTypeList = arrayListOf<ReportTypeEntity>()
        var selectType: ReportOffenceType? = null
            private set

        fun addReportTypeList(list: List<ReportOffenceType>) {
            // The list is rebuilt from scratch, but selectType keeps any earlier choice.
            reportTypeList.clear()
            notifyDataSetChanged()
            list.forEach {
                reportTypeList.add(ReportTypeEntity(it))
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportTypeHolder {
            val binding = ItemReportTypeLayoutBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false)
            return ReportTypeHolder(binding)
        }

        override fun getItemCount(): Int {
            return reportTypeList.size
        }

        override fun onBindViewHolder(holder: ReportTypeHolder, position: Int) {
            holder.bind(reportTypeList[position])
        }

        /**
         * Pairs an offence type with the selection flag drawn by its row.
         */
        inner class ReportTypeEntity(val type: ReportOffenceType, var isSelect: Boolean = false)

        inner class ReportTypeHolder(val binding: ItemReportTypeLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Remembers the entity last bound, so the click listener set once in init acts on the
             * row currently shown.
             */
            private var reportTypeEntity: ReportTypeEntity? = null

            init {
                // Clears every flag, marks this row, and records its type, then redraws all rows
                // so only one check mark is shown.
                itemView.setOnClickListener {
                    reportTypeList.forEach {
                        it.isSelect = false
                    }
                    reportTypeEntity?.isSelect = true
                    selectType = reportTypeEntity?.type
                    notifyDataSetChanged()
                    if (selectType != null) {
                        // Selecting a type enables submit, even while a report is in progress.
                        this@ReportUserActivity.binding.reportCommit.isEnabled = true
                    }
                }
            }

            fun bind(reportType: ReportTypeEntity) {
                binding.typeName.text = reportType.type.name
                // The check mark comes only from the entity's flag, so recycled rows show the
                // right state.
                binding.selectIcon.isSelected = reportType.isSelect
                reportTypeEntity = reportType
            }
        }
    }

    companion object {
        private const val MAX_PHOTO_NUM = 4
        const val MAX_TEXT_NUM = 140
        private const val VIDEO_MAX = 50

        private const val REPORT_USER_ID = "REPORT_USER_ID"
        private const val REPORT_FROM = "REPORT_FROM"
        private const val REPORT_USER_NAME = "REPORT_USER_NAME"
        private const val REPORT_USER_TYPE = "REPORT_USER_TYPE"
        private const val REPORT_IMG_PATH = "REPORT_IMG_PATH"
        private const val REPORT_SOURCE = "REPORT_SOURCE"

        /**
         * The source extra is added only when non-empty; otherwise onCreate reads it back as "".
         */
        fun launch(ctx: Context, nickname: String, accoundId: String, where: String, userType: UserType, source: String? = null) {
            val intent = Intent(ctx, ReportUserActivity::class.java)
                .putExtra(REPORT_USER_ID, accoundId)
                .putExtra(REPORT_FROM, where)
                .putExtra(REPORT_USER_NAME, nickname)
                .putExtra(REPORT_USER_TYPE, userType.type)
            if (!source.isNullOrEmpty()) {
                intent.putExtra(REPORT_SOURCE, source)
            }
            ctx.startActivity(intent)
        }
    }
}
