/*
 * Stand-in for Luban (top.zibin:Luban, image compression), which no registry here serves: decides
 * which paths are compressed.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
