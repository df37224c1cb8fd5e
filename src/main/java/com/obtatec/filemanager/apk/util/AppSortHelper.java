/*
 * Sorts AppInfo lists in three ways by handing out one of three comparators, held in a map keyed
 * by SortMethod. The current choice starts as name and changes through setSortType or
 * setSortMethod. getComparator then returns the matching comparator, typed raw so callers can pass
 * it straight to a list sort.
 */
package com.obtatec.filemanager.apk.util;

import com.obtatec.filemanager.apk.vo.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class AppSortHelper {
    // 排序方法  -- 三种
    public enum SortMethod {
        name, size, date
    }
    // 排序方法 集合对象
    private HashMap<SortMethod, Comparator> mComparatorList;
    // 当前的排序方式
    private SortMethod mSort;

    // 文件比较器  -- 子类必须实现 doCompare 方法
    private abstract class FileComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo file1, AppInfo file2) {
            return doCompare(file1, file2);
        }

        protected abstract int doCompare(AppInfo file1, AppInfo file2);
    }

    // 按名称排序比较器
    private Comparator cmpName = new FileComparator() {
        @Override
        public int doCompare(AppInfo file1, AppInfo file2) {
            // A Collator for the China locale orders Chinese labels by its collation rules rather
            // than by UTF-16 code values; a new instance is fetched on every comparison.
            return Collator.getInstance(Locale.CHINA).compare(file1.getLabel(),
                    file2.getLabel());
        }
    };

    // 按大小排序比较器
    private Comparator cmpSize = new FileComparator() {
        @Override
        public int doCompare(AppInfo file1, AppInfo file2) {
            // Total size is cache plus code plus data, and the long difference is reduced to its
            // sign so it never has to fit an int.
            long size = (file1.getCacheSize() + file1.getCodeSize() + file1
                    .getDataSize())
                    - (file2.getCacheSize() + file2.getCodeSize() + file2
                            .getDataSize());
            return longToCompareInt(size);
        }
    };

    // 按安装时间排序比较器 -- 后安装的在前面
    private Comparator cmpDate = new FileComparator() {
        @Override
        public int doCompare(AppInfo file1, AppInfo file2) {
            // The operands are swapped so that later install times sort first.
            long date = file2.getFirstInstallTime() - file1.getFirstInstallTime();
            return longToCompareInt(date);
        }
    };

    // 初始化 HashMap   各种类型对应相应的排序方式
    public AppSortHelper() {
        mComparatorList = new HashMap<SortMethod, Comparator>();
        mSort = SortMethod.name;
        mComparatorList.put(SortMethod.name, cmpName);
        mComparatorList.put(SortMethod.size, cmpSize);
        mComparatorList.put(SortMethod.date, cmpDate);
    }

    // 设置排序方式
    public void setSortType(int sortPos) {
        switch (sortPos) {
            case 0:
                mSort = SortMethod.name;
                break;
            case 1:
                mSort = SortMethod.size;
                break;
            case 2:
                mSort = SortMethod.date;
                break;
            // Any other index leaves the current sort unchanged.
            default:
                break;
        }
    }
    
    private int longToCompareInt(long result) {
        // Maps a difference to -1, 0 or 1; for example, 3000000000 gives 1, where an int cast
        // would turn negative.
        return (result > 0) ? 1 : (result < 0) ? -1 : 0;
    }
    
    public Comparator getComparator() {
        // Returns null if setSortMethod was given null, since no comparator is stored under that
        // key.
        return mComparatorList.get(mSort);
    }

    public SortMethod getSortMethod() {
        return mSort;
    }

    public void setSortMethod(SortMethod sort) {
        mSort = sort;
    }
}
