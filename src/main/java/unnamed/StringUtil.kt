package unnamed

object StringUtil {
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
