/*
 * A category key for uploads, known only by its toString text.
 */
package app.upload

interface UploadCategoryKey {
    /**
     * @return 服务器接收的分类标识
     */
    override fun toString(): String
}
