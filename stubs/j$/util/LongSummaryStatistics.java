// Stand-in for desugar's j$.util.LongSummaryStatistics.
package j$.util;

public class LongSummaryStatistics {
}
