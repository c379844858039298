// Stand-in for Luban's CompressionPredicate (top.zibin.luban), written for this project from its callers.
package top.zibin.luban;

/** Whether the file at a path is to be compressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
