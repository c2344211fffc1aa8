package com.ixlavik.intelligenceportal.model.setting;

import java.util.List;

public class RoleList {
    private List<RoleEntity> roleList;

    public List<RoleEntity> getRoleList() {
        return roleList;
    }
}
