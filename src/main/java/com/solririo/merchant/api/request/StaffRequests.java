/*
 * Builds and starts the server requests for shop staff: listing positions and employees, deleting
 * and naming positions, reading and saving an employee's service tables, fetching codes and
 * countersign summaries, saving an employee, and enabling or disabling employees. Each static
 * method creates a fresh BaseRequestTask bound to the result class it expects and attaches the
 * caller's ResultCallback. It then calls execute with a "url" entry from ApiUrls followed by the
 * request fields. Most methods pass name-value pairs, with numbers turned into text by string
 * concatenation. saveStaffInfo instead switches the task to "HttpMultipartMode" and passes a map,
 * so that a File can be sent. No state is kept between calls, and every call uses its own task.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.SimpleResult;
import com.solririo.merchant.api.result.StaffInfosResult;
import com.solririo.merchant.api.result.StaffPositionInfosResult;
import com.solririo.merchant.api.result.StaffServiceTableResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StaffInfosBean;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class StaffRequests {

    /**
     * 查询店铺下的全部职务
     *
     * @param context     上下文参数
     * @param offset      数据偏移量
     * @param limit       查询的数据量
     * @param callback    回调
     * @param invalidated 类型参数
     */
    public static void queryStaffPositions(Context context, int offset, int limit, int invalidated,
                                           ResultCallback<StaffPositionInfosResult> callback) {
        // Uses the same endpoint as queryStaffInfos but sends no "key" pair; the two differ only
        // in that field and in the result class the reply is read into.
        BaseRequestTask<StaffPositionInfosResult> queryTask = new BaseRequestTask<>(context,
                StaffPositionInfosResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.jsonListEmployeeUrl);
        // limit, offset and invalidated are sent as decimal text, e.g. offset 20 becomes "20"; the
        // invalidated value travels under the name "type".
        BasicNameValuePair limitParam = new BasicNameValuePair("limit", limit + "");
        BasicNameValuePair offsetParam = new BasicNameValuePair("offset", offset + "");
        BasicNameValuePair typeParam = new BasicNameValuePair("type", invalidated + "");
        // The callback is set before execute is called, the same order every method in these files
        // keeps.
        queryTask.setCallback(callback);
        queryTask.execute(urlParam, limitParam, offsetParam, typeParam);
    }

    /**
     * 查询职务下的全部员工
     *
     * @param context     上下文对象
     * @param limit       查询量
     * @param offset      数据偏移量
     * @param roleId      作为key参数传入
     * @param invalidated 类型参数
     * @param callback    回调
     */
    public static void queryStaffInfos(Context context, int limit, int offset, String roleId, int invalidated,
                                       ResultCallback<StaffInfosResult> callback) {
        // Differs from queryStaffPositions by the extra "key" pair carrying roleId and by reading
        // the reply into StaffInfosResult.
        BaseRequestTask<StaffInfosResult> queryTask = new BaseRequestTask<>(context, StaffInfosResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.jsonListEmployeeUrl);
        BasicNameValuePair limitParam = new BasicNameValuePair("limit", limit + "");
        BasicNameValuePair offsetParam = new BasicNameValuePair("offset", offset + "");
        BasicNameValuePair typeParam = new BasicNameValuePair("type", invalidated + "");
        // roleId is passed through unchanged as the "key" value, with no null or empty check here.
        BasicNameValuePair roleIdParam = new BasicNameValuePair("key", roleId);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParam, limitParam, offsetParam, typeParam, roleIdParam);
    }

    /**
     * 提交职务请求
     *
     * @param context  上下文对象
     * @param roleId   职务ID
     * @param callback 回调
     */
    public static void updateStaffRole(Context context, int roleId, ResultCallback<BaseResult> callback) {
        // Sends only the role id, as text, to ApiUrls.delRoleUrl and reads the reply as a plain
        // BaseResult.
        BaseRequestTask<BaseResult> deleteTask = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.delRoleUrl);
        BasicNameValuePair roleIdParam = new BasicNameValuePair("roleId", roleId + "");
        deleteTask.setCallback(callback, null);
        deleteTask.execute(urlParam, roleIdParam);
    }

    /**
     * 根据员工ID查询员工的服务区域
     *
     * @param context    上下文对象
     * @param employeeId 员工ID
     * @param tableName  作为key参数传入
     * @param type       传给回调设置的类型
     * @param callback   回调
     */
    public static void queryStaffServiceTables(Context context, int employeeId, String tableName, int type,
                                               ResultCallback<StaffServiceTableResult> callback) {
        // type is not sent to the server: it goes to setCallback together with false, while
        // employeeId and the table name form the request.
        BaseRequestTask<StaffServiceTableResult> queryTask = new BaseRequestTask<>(context, StaffServiceTableResult
                .class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.selectTableByEmployeeIdUrl);
        BasicNameValuePair employeeIdParam = new BasicNameValuePair("employeeId", employeeId + "");
        // tableName goes out under the generic name "key", not under a table-specific name.
        BasicNameValuePair tableParam = new BasicNameValuePair("key", tableName);
        queryTask.setCallback(callback, type, false);
        queryTask.execute(urlParam, employeeIdParam, tableParam);
    }

    /**
     * 更新员工下的服务区
     *
     * @param context       上下文对象
     * @param employeeId    员工ID
     * @param unLink_areaId 未连接的服务区
     * @param link_tableIds 连接的服务区
     * @param callback      回调
     */
    public static void updateStaffServiceTables(Context context, int employeeId,
                                                String unLink_areaId, String link_tableIds,
                                                ResultCallback<StaffServiceTableResult> callback) {
        // Both id lists are passed as prepared strings; this method does not split, join or check
        // them.
        BaseRequestTask<StaffServiceTableResult> updateTask = new BaseRequestTask<>(context, StaffServiceTableResult
                .class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.saveEmployeeTableUrl);
        BasicNameValuePair employeeIdParam = new BasicNameValuePair("employeeId", employeeId + "");
        BasicNameValuePair linkTableParam = new BasicNameValuePair("linkTableIds", link_tableIds);
        // The parameter named unLink_areaId is sent under "unlinkTableIds", pairing with
        // link_tableIds sent under "linkTableIds".
        BasicNameValuePair unLinkTableParam = new BasicNameValuePair("unlinkTableIds", unLink_areaId);
        updateTask.setCallback(callback);
        updateTask.execute(urlParam, employeeIdParam, linkTableParam, unLinkTableParam);
    }

    /**
     * 员工自生成工号与暗号
     *
     * @param context  上下文对象
     * @param callback 回调
     */
    public static void queryStaffOptions(Context context, ResultCallback<SimpleResult> callback) {
        // Only the url is sent, so the reply depends on nothing the caller supplies.
        BaseRequestTask<SimpleResult> queryTask = new BaseRequestTask<>(context, SimpleResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.getEmployeeCodeUrl);
        queryTask.setCallback(callback);
        queryTask.execute(urlParam);
    }

    /**
     * 保存员工信息（添加员工）
     *
     * @param context  上下文对象
     * @param bean     员工对象数据实体
     * @param callback 查询回调
     */
    public static void saveStaffInfo(Context context, StaffInfosBean.EmployeeListBean bean,
                                     ResultCallback<BaseResult> callback) {
        // Multipart mode is set because the map may hold a File for the photo, and a
        // BasicNameValuePair can carry only a String value.
        BaseRequestTask<BaseResult> addTask = new BaseRequestTask<>(context, BaseResult.class);
        addTask.setRequestMode("HttpMultipartMode");
        // IdentityHashMap compares keys by reference, not by equals; every key here is a different
        // string literal, so each put adds its own entry.
        Map<String, Object> params = new IdentityHashMap<>();
        params.put("url", ApiUrls.saveEmployeeUrl);
        // An id of 0 is sent as an empty string and any other id as the Integer itself, e.g. 0 →
        // "" and 42 → 42, so the map mixes String, Integer and, below, File values.
        params.put("employeeId", bean.getId() == 0 ? "" : bean.getId());
        params.put("roleId", bean.getRoleId());
        params.put("sex", bean.getSex());
        params.put("name", bean.getName());
        params.put("idCard", bean.getIdCard());
        params.put("mobile", bean.getMobile());
        params.put("countersign", bean.getCountersign());
        params.put("code", bean.getCode());
        // 本地存在的图片作为文件上传，否则直接传路径
        if (new File(bean.getImgPath()).exists()) {
            params.put("imgPath", new File(bean.getImgPath()));
        } else {
            // Taken when the path does not name an existing local file; the path string is then
            // forwarded unchanged as text.
            params.put("imgPath", bean.getImgPath());
        }
        addTask.setCallback(callback);
        addTask.execute(params);
    }

    /**
     * 新建店铺下的员工职位
     *
     * @param context  上下文对象
     * @param roleId   职务ID，新建则传null
     * @param roleName 职务名称
     * @param callback 回调
     */
    public static void updateStaffRoleName(Context context, Integer roleId, String roleName,
                                           ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> updateTask = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.saveRoleUrl);
        // A null roleId is sent as an empty string, otherwise as the number in text, e.g. 7 → "7".
        BasicNameValuePair roleIdParam = new BasicNameValuePair("roleId", roleId == null ? "" : roleId + "");
        BasicNameValuePair roleNameParam = new BasicNameValuePair("roleName", roleName);
        updateTask.setCallback(callback);
        updateTask.execute(urlParam, roleIdParam, roleNameParam);
    }

    /**
     * 标识App端禁用、启用员工
     *
     * @param context  上下文
     * @param ids      参数
     * @param type     操作类型
     * @param callback 回调
     */
    public static void deleteStaffs(Context context,String ids,
                                    int type, ResultCallback<BaseResult> callback) {
        // ids is forwarded as one string without parsing, and type is sent as text alongside it.
        BaseRequestTask<BaseResult> deleteTask = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.modifyEmployeeUrl);
        BasicNameValuePair employeeIdParam = new BasicNameValuePair("ids", ids);
        BasicNameValuePair typeParam = new BasicNameValuePair("type", type + "");
        deleteTask.setCallback(callback);
        deleteTask.execute(urlParam, employeeIdParam, typeParam);
    }

    /**
     * 员工暗号汇总
     * @param context 上下文
     * @param callback 回调
     */
    public static void queryStaffSummary(Context context, ResultCallback<SimpleResult> callback)
    {
        // Same shape as queryStaffOptions: a url-only request read into SimpleResult, differing
        // only in the endpoint.
        BaseRequestTask<SimpleResult> queryTask = new BaseRequestTask<>(context, SimpleResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.getEmployeeCountersignUrl);
        queryTask.setCallback(callback);
        queryTask.execute(urlParam);
    }
}
