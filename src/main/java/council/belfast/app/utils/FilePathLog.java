package council.belfast.app.utils;

/** Log tag for file paths. */
public class FilePathLog {
}
