/*
 * Builds the Chinese text shown when a schedule is created, changed or deleted, or when the user
 * is removed from one. buildChangeMessage picks a sentence by change type. For a change, it names
 * the old title and appends describeChanges, which compares the new and old records field by
 * field, writing each difference as a clause ended by "；" and turning the final one into "。".
 * Participant lists are compared through sets of kind-prefixed keys from collectParticipantKeys,
 * and reminder minutes are rendered by formatRemindText.
 */
package com.zennotec.cocall.util;

import com.zennotec.cocall.model.chat.CaseRecord;
import com.zennotec.cocall.model.chat.Profile;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleMessages {

    /**
     * Returns null when caseRecord is null or its change type is not 2 to 5 (created, changed,
     * deleted, removed from); a null sender name prints as empty.
     */
    public static String buildChangeMessage(CaseRecord caseRecord, CaseRecord oldCaseRecord, String fromUserName) {
        String message = null;
        if (caseRecord != null) {
            if (fromUserName == null) {
                fromUserName = "";
            }

            String title = caseRecord.getTitle();
            switch (caseRecord.getChangeType()) {
                case 2:
                    message = String.format("%s发起了一个主题为%s的日程", fromUserName, title);
                    break;

                case 3:
                    String changedFields = "";
                    if (oldCaseRecord != null) {
                        // Without an old record the new title is used and no change details
                        // follow.
                        title = oldCaseRecord.getTitle();
                        changedFields = describeChanges(caseRecord, oldCaseRecord);
                    }

                    message = String.format("%s更改了日程%s。%s", fromUserName, title, changedFields);
                    break;

                case 4:
                    message = String.format("%s删除了日程%s", fromUserName, title);
                    break;

                case 5:
                    message = String.format("您被移除了日程%s", title);
                    break;
            }
        }
        return message;
    }

    private static String describeChanges(CaseRecord caseRecord, CaseRecord oldCaseRecord) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.equals(caseRecord.getTitle(), oldCaseRecord.getTitle())) {
            builder.append("标题更改为：").append(caseRecord.getTitle()).append("；");
        }

        if (!StringUtils.equals(caseRecord.getLocation(), oldCaseRecord.getLocation())) {
            builder.append("地点更改为：").append(caseRecord.getLocation()).append("；");
        }

        if (!StringUtils.equals(caseRecord.getContent(), oldCaseRecord.getContent())) {
            builder.append("内容有修改，可到详情中查看").append("；");
        }

        if (caseRecord.getStartTime() != oldCaseRecord.getStartTime()) {
            builder.append("开始时间更改为：").append(DateUtils.formatDate(caseRecord.getStartTime(), "yyyy年M月d日 HH:mm")).append("；");
        }

        if (caseRecord.getEndTime() != oldCaseRecord.getEndTime()) {
            builder.append("结束时间更改为：").append(DateUtils.formatDate(caseRecord.getEndTime(), "yyyy年M月d日 HH:mm")).append("；");
        }

        Integer remind = caseRecord.getRemindMinutes();
        // Comparing string forms treats two nulls as equal ("null" vs "null") and compares the
        // Integers by value; 30 against null gives "30" vs "null", which counts as a change.
        if (!String.valueOf(remind).equals(String.valueOf(oldCaseRecord.getRemindMinutes()))) {
            builder.append("提醒时间更改为：").append(formatRemindText(remind)).append("；");
        }

        String repeatKind = caseRecord.getRepeatType();
        if (!StringUtils.equals(repeatKind, oldCaseRecord.getRepeatType())) {
            builder.append("重复类型更改为：");
            // Any repeat type other than null, "day" or "week" is shown as monthly.
            if (repeatKind == null) {
                builder.append("不重复");
            } else if (repeatKind.equals("day")) {
                builder.append("每天");
            } else if (repeatKind.equals("week")) {
                builder.append("每周");
            } else {
                builder.append("每月");
            }

            builder.append("；");
        }

        Long repeatEndDate = caseRecord.getRepeatEndDate();
        Long oldRepeatEndDate = oldCaseRecord.getRepeatEndDate();
        // Reported only when the new end date is set and either differs from the old one or the
        // old one is missing; clearing the date adds nothing.
        if (repeatEndDate != null
                && (oldRepeatEndDate == null ||
                repeatEndDate.longValue() != oldRepeatEndDate.longValue())) {
            builder.append("重复结束日期更改为：").append(DateUtils.formatDate(repeatEndDate.longValue(), "yyyy-M-d")).append("；");
        }

        List<Profile> types = caseRecord.getParticipants();
        List<Profile> oldTypes = oldCaseRecord.getParticipants();
        // Null and empty lists count as the same, so a change is reported only when the non-null
        // side has members.
        if (types == null || oldTypes == null) {
            if ((types != null && types.size() > 0)
                    || (oldTypes != null && oldTypes.size() > 0)) {
                builder.append("日程参与人有修改；");
            }
        } else if (types.size() != oldTypes.size()) {
            builder.append("日程参与人有修改；");

        } else if (types.size() > 0) {
            // Equal non-zero sizes fall through to a comparison of participant keys.
            Set<String> values = collectParticipantKeys(types);

            Set<String> oldValues = collectParticipantKeys(oldTypes);
            // Duplicate keys collapse in the sets, so the sets must be compared both ways.
            if (!oldValues.equals(values)) {
                builder.append("日程参与人有修改；");
            }
        }

        // Swaps the trailing "；" for "。"; an empty builder returns an empty string, so the change
        // message then ends at its own full stop after the title.
        if (builder.length() > 0) {
            builder.replace(builder.length() - 1, builder.length(), "。");
        }
        return builder.toString();
    }

    private static Set<String> collectParticipantKeys(List<Profile> types) {
        Set<String> values = new HashSet<>();
        for (Profile profile : types) {
            // The key is the kind plus a kind-specific value: kind 3 with rank 7 gives "3_7"; an
            // unlisted kind leaves the value null, giving e.g. "9_null", so all profiles of such a
            // kind collapse to one key.
            int kind = profile.getKind();
            String value = null;
            switch (kind) {
                case 1:
                    value = profile.getDisplayName() + "_" + profile.getRank();

                    break;

                case 2:
                    value = String.valueOf(profile.getAge());
                    break;

                case 3:
                    value = String.valueOf(profile.getRank());
                    break;
            }

            values.add(kind + "_" + value);
        }

        return values;
    }

    /**
     * Null or negative means no reminder; otherwise the unit is chosen by size with integer
     * division: 0 gives on-time, 45 gives 45 minutes, 90 gives 1 hour, 1500 gives 1 day (1500 /
     * 1440).
     */
    public static String formatRemindText(Integer remindMinutes) {
        String remindDesc;
        if (remindMinutes == null || remindMinutes < 0) {
            remindDesc = "不提醒";
        } else {
            if (remindMinutes == 0) {
                remindDesc = "正点提醒";
            } else if (remindMinutes < 60) {
                remindDesc = "提前" + remindMinutes + "分钟";
            } else if (remindMinutes < 60 * 24) {
                remindDesc = "提前" + remindMinutes / 60 + "小时";
            } else {
                remindDesc = "提前" + (remindMinutes / (60 * 24)) + "天";
            }
        }

        return remindDesc;
    }
}
