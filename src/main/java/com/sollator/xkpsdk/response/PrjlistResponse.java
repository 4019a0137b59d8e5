package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.ProjectInfo;
import java.util.ArrayList;

/**
 * 项目列表（prjlist 应答）
 */
public class PrjlistResponse extends BaseEntity {

    private ArrayList<ProjectInfo> data;

    public ArrayList<ProjectInfo> getData() {
        return data;
    }
}
