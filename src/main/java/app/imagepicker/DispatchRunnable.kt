/*
 * Packs one of several deferred actions into a single Runnable: each constructor records a kind
 * code, a receiver and one payload, and run() casts them back and performs the matching action.
 * Kind 2 reads a MediaStore image cursor into image items grouped by parent folder. It then hands
 * the folders to the activity's UI thread as a new kind 3 instance, which stores them in the
 * picker and rebuilds the image grid and folder list. Other kinds forward a typeface to a font
 * callback, run a ViewTransition step on a views array, report a login failure on a popup, or
 * finish a phone binding.
 */
package app.imagepicker

import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import net.dorrenex.RequestCall
import app.login.LoginPopupWindow
import app.download.ResponseCallback
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.lzy.imagepicker.ImageDataSource
import com.lzy.imagepicker.R
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.GridSpacingItemDecoration
import com.telriro.word.ui.setting.activity.PhoneBindingActivity
import java.io.File
import com.lzy.imagepicker.util.Utils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageFolder

/**
 * The constructor chosen fixes kind, and run() relies on kind alone to know the runtime types of
 * target and argument, so each kind value must stay paired with the types its constructor stores.
 */
class DispatchRunnable : Runnable {
    /**
     * Branch selector for run(): the constructors set 0 to 6, and 6 falls to the else branch.
     */
    @JvmField
    val kind: Int
    /**
     * Receiver of the action, cast in run() to the type that matches kind.
     */
    @JvmField
    val target: Any
    /**
     * Payload for the action, such as the Cursor for kind 2 or the folder list for kind 3.
     */
    @JvmField
    val argument: Any

    constructor(transition: ViewTransition, views: Array<View>) {
        kind = 0
        target = transition
        argument = views
    }

    constructor(fontCallback: ResourcesCompat.FontCallback, typeface: Typeface) {
        kind = 1
        target = fontCallback
        argument = typeface
    }

    constructor(dataSource: ImageDataSource, cursor: Cursor) {
        kind = 2
        target = dataSource
        argument = cursor
    }

    constructor(dataSource: ImageDataSource, folders: ArrayList<*>) {
        kind = 3
        target = dataSource
        argument = folders
    }

    constructor(activity: PhoneBindingActivity, result: String) {
        kind = 6
        target = activity
        argument = result
    }

    constructor(callback: ResponseCallback<*>, call: RequestCall) {
        kind = 4
        target = callback
        argument = call
    }

    constructor(popup: LoginPopupWindow, throwable: Throwable) {
        kind = 5
        target = popup
        argument = throwable
    }

    override fun run() {
        when (kind) {
            0 -> {
                val transition = target as ViewTransition
                // Calls a private ViewTransition method of that name through reflection, made
                // accessible first, with the stored views array as its single argument.
                ViewTransition::class.java.getDeclaredMethod("lambda\$applyTransition\$0", Array<View>::class.java).apply { isAccessible = true }.invoke(transition, argument as Array<View>)
                return
            }

            1 -> {
                val fontCallback = target as ResourcesCompat.FontCallback
                val typeface = argument as Typeface
                fontCallback.onFontRetrieved(typeface)
                return
            }

            2 -> {
                val dataSource = target as ImageDataSource
                val cursor = argument as Cursor
                val imageItems = ArrayList<ImageItem>()
                val imageFolders = ArrayList<ImageFolder>()
                // The released flag is checked before the first row and again before each later
                // row, so releasing the source stops the scan and leaves partial or no results.
                if (cursor.moveToFirst() && !dataSource.released) {
                    do {
                        // 查询数据
                        val imageName = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[0]
                            )
                        )
                        val imagePath: String = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[1]
                            )
                        )
                        val file = File(imagePath)
                        // Inside a do-while, continue jumps to the while condition, so the cursor
                        // still advances; rows whose file is missing or empty are dropped before
                        // the remaining columns are read.
                        if (!file.exists() || file.length() <= 0) continue  //如果文件不存在,或者大小为0,跳过
                        val imageSize: Long = cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[2]
                            )
                        )
                        val imageWidth: Int = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[3]
                            )
                        )
                        val imageHeight: Int = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[4]
                            )
                        )
                        val imageMimeType = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[5]
                            )
                        )
                        val imageAddTime: Long = cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[6]
                            )
                        )
                        val imageId = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                dataSource.IMAGE_PROJECTION[7]
                            )
                        )
                        // The content Uri is the external images collection with the row id
                        // appended, so id 42 gives the collection Uri followed by /42.
                        val imageUri: Uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        //封装实体
                        val imageItem = ImageItem()
                        imageItem.name = imageName
                        imageItem.path = imagePath
                        imageItem.uri = imageUri
                        imageItem.size = imageSize
                        imageItem.width = imageWidth
                        imageItem.height = imageHeight
                        imageItem.mimeType = imageMimeType
                        imageItem.addTime = imageAddTime
                        imageItems.add(imageItem)
                        //根据父路径分类存放图片
                        val imageFile: File = File(imagePath)
                        val imageParentFile: File? = imageFile.getParentFile()
                        // contains and indexOf match folders through equals of ImageFolder. A file
                        // without a parent leaves name and path unset.
                        val imageFolder = ImageFolder()
                        if (imageParentFile != null) {
                            imageFolder.name = imageParentFile.name
                            imageFolder.path = imageParentFile.absolutePath
                        }
                        // The first image found in a folder becomes its cover, and later images in
                        // an equal folder are appended to that entry; rows in /DCIM/Camera,
                        // /Pictures, /DCIM/Camera give Camera with 2 items, then Pictures with 1.
                        if (!imageFolders.contains(imageFolder)) {
                            val images = ArrayList<ImageItem>()
                            images.add(imageItem)
                            imageFolder.cover = imageItem
                            imageFolder.images = images
                            imageFolders.add(imageFolder)
                        } else {
                            imageFolders[imageFolders.indexOf(imageFolder)].images.add(imageItem)
                        }
                    } while (cursor.moveToNext() && !dataSource.released)
                }
                //防止没有图片报异常
                if (imageItems.isNotEmpty() && !dataSource.released && dataSource.activity.get() != null) {
                    //构造所有图片的集合
                    val allImagesFolder =
                        ImageFolder()
                    // The combined folder goes in at index 0 with path "/" and the first item as
                    // cover, so the example above becomes all images (3), Camera (2), Pictures
                    // (1).
                    allImagesFolder.name =
                        (dataSource.activity.get()
                            !!.resources.getString(R.string.ip_all_images))
                    allImagesFolder.path = "/"
                    allImagesFolder.cover = imageItems[0]
                    allImagesFolder.images = imageItems
                    imageFolders.add(0, allImagesFolder) //确保第一条是所有图片
                }
                Log.e(
                    "TAG",
                    "loadTimeEnd"
                ) //记录结束时间，测试加载速度

                //回调接口，通知图片数据准备完成
                if (imageFolders.isNotEmpty() && !dataSource.released && dataSource.activity.get() != null) {
                    // Nothing is posted when no usable rows were found, the source was released,
                    // or the activity is gone.
                    dataSource.activity.get()!!.runOnUiThread(DispatchRunnable(dataSource, imageFolders))
                }
                // Every run that gets here closes the cursor, including one with no rows.
                if (!cursor.isClosed) cursor.close()
                return
            }

            3 -> {
                //回调接口，通知图片数据准备完成
                val dataSource = target as ImageDataSource
                val folders = argument as ArrayList<ImageFolder>
                // Folders reach the ImagePicker singleton whether or not the grid below is
                // refreshed.
                ImagePicker.getInstance().setImageFolders(folders)
                // The cast requires loadedListener to be an ImageGridActivity.
                val activity = dataSource.loadedListener as ImageGridActivity

                //刷新当前文件夹的数据
                if (activity.firstLoad || folders.size != 0) {
                    activity.firstLoad = false
                    activity.mImageFolders = folders
                    activity.imagePicker.setImageFolders(folders)

                    // Shows folders[0], which is the all-images folder whenever kind 2 added it.
                    if (folders.size == 0) activity.mRecyclerAdapter.refreshData(null) else activity.mRecyclerAdapter.refreshData(
                        folders[0].images
                    )
                    activity.mRecyclerAdapter.setOnImageItemClickListener(activity)
                    val manager: GridLayoutManager =
                        GridLayoutManager(activity, 4)
                    manager.setRecycleChildrenOnDetach(true)
                    manager.getSpanSizeLookup().setSpanIndexCacheEnabled(true)
                    activity.mRecyclerView.layoutManager = manager
                    // The spacing decoration is added only if none is attached yet, so repeated
                    // loads do not stack extra spacing.
                    if ((0 until activity.mRecyclerView.itemDecorationCount).none { activity.mRecyclerView.getItemDecorationAt(it) is GridSpacingItemDecoration }) activity.mRecyclerView.addItemDecoration(
                        GridSpacingItemDecoration(
                            4,
                            Utils.dp2px(activity, 2f),
                            false
                        )
                    )
                    activity.mRecyclerView.setAdapter(activity.mRecyclerAdapter)
                    activity.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 30)
                    val folderAdapter = activity.mImageFolderAdapter
                    if (folders.size > 0) {
                        folderAdapter.imageFolders = folders
                    } else {
                        // With no folders the adapter's existing list is cleared in place rather
                        // than replaced.
                        folderAdapter.imageFolders.clear()
                    }
                    folderAdapter.notifyDataSetChanged()
                }
                return
            }

            4 -> {
                return
            }

            5 -> {
                val popup = target as LoginPopupWindow
                val throwable = argument as Throwable
                // Shows a toast asking the user to check that the client is installed, hides the
                // popup's loading state, and logs the error message.
                ToastUtils.showShort("授权失败，请检查你的客户端是否正确安装")
                popup.setLoadingVisible(false)
                LogUtils.a("onError" + throwable.message)
                return
            }

            else -> {
                val activity = target as PhoneBindingActivity
                val result = argument as String
                // The helper, when present, is released before submitBinding receives the result
                // string.
                if (activity.phoneHelper != null) {
                    activity.phoneHelper!!.releaseHelper()
                }
                activity.submitBinding(result)
                return
            }
        }
    }
}
