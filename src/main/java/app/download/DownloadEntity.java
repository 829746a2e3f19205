/*
 * Holds one download's record in memory: its id, completed and total sizes, source url, target
 * directory, file name and status. The fields mirror the table_download columns, and
 * DownloadInfoDao copies them to and from rows through the getters and setters.
 */
package app.download;

public class DownloadEntity {


    public String downloadId;  // 下载的taskId

    public long completedSize;  //已经下载的文件大小

    public long totalSize;  //已经总文件大小


    public String url;

    public String saveDirPath;  // 保存的路径

    public String fileName;  //保存本地的文件名称

    /**
     * An instance starts in DownloadTask.STATUS_INIT until a row or a caller sets another status.
     */
    public int status = DownloadTask.STATUS_INIT; //当前下载状态

    public DownloadEntity(String downloadId,long totalSize,long completedSize,String url,
                              String saveDirPath, String fileName, int downloadStatus) {
        this.downloadId = downloadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        status = downloadStatus;
    }

    /**
     * Used when rows are read back from the database; every field except status stays null or zero
     * until its setter is called.
     */
    public DownloadEntity() {

    }

    public long getCompletedSize() {
        return completedSize;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getStatus() {
        return status;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The boxed Long parameter is unboxed on assignment, so passing null throws
     * NullPointerException; the same holds for setStatus and setTotalSize.
     */
    public void setCompletedSize(Long completedSize) {
        this.completedSize = completedSize;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setStatus(Integer downloadStatus) {
        this.status = downloadStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only the url, path and name values are quoted; the id, sizes and status appear bare.
        return "DownloadDBEntity{" +
                "downloadId=" + downloadId +
                ", completedSize='" + completedSize + '\'' +
                ", totalSize=" + totalSize +
                ", url='" + url + '\'' +
                ", saveDirPath='" + saveDirPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadStatus=" + status +
                '}';
    }
}
