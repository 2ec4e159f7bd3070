/*
 * Chooses an ad source order by matching rule conditions against resolved API mustache values.
 * Without rules, or when no rule matches, the default order is returned unchanged. Otherwise the
 * first matching rule supplies the order with null entries removed.
 */
package ru.welsavia.channelone.tv1player.ad;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.api.entries.AdSrcOrderRule;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver;

public final class AdSrcOrderRulesResolver {
    @NotNull
    public final ApiMustacheResolver apiMustacheResolver;

    @Nullable
    public final List<String> resolve(@Nullable List<String> defaultSrcOrder, @Nullable List<AdSrcOrderRule> rules) {
        if (rules == null || rules.isEmpty()) {
            return defaultSrcOrder;
        } else {
            // Values are built once per call and shared by every rule and every condition checked
            // in that call.
            Map allApiMustaches = this.apiMustacheResolver.initAllMustaches();
            AdSrcOrderRule satisfiedRule = null;

            // A rule applies when one of its conditions is empty or all its pairs match the mustache values
            ruleLoop:
            for (AdSrcOrderRule adSrcOrderRule : rules) {
                // A rule whose condition list is null or empty never runs the condition loop, so
                // that rule can never match.
                List orderRules = adSrcOrderRule.getOrderRules();
                if (orderRules == null) {
                    orderRules = CollectionsKt.emptyList();
                }

                // For example, with mustaches holding region set to MSK, the condition region set
                // to msk matches because the comparison ignores case.
                conditionLoop:
                for (Object element : orderRules) {
                    Map rule = (Map) element;
                    if (rule == null) {
                        rule = MapsKt.emptyMap();
                    }

                    for (Object entryObject : rule.entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObject;
                        String ruleKey = (String) entry.getKey();
                        String ruleValue = (String) entry.getValue();
                        // A null key or null value rejects only this condition, and the next
                        // condition of the same rule is still tried.
                        if (ruleKey == null || ruleValue == null) {
                            continue conditionLoop;
                        }

                        String allowedValue = (String) allApiMustaches.get(ruleKey);
                        // A key that is missing from the mustaches gives a null value here, which
                        // never equals a non-null rule value.
                        if (!StringsKt.equals(allowedValue, ruleValue, true)) {
                            continue conditionLoop;
                        }
                    }

                    satisfiedRule = adSrcOrderRule;
                    // The first match wins, so rules later in the list are never examined.
                    break ruleLoop;
                }
            }

            if (satisfiedRule != null) {
                List<String> srcOrder = satisfiedRule.getSrcOrder();
                // When the matched rule has no source order, the default is returned rather than
                // trying later rules.
                if (srcOrder != null) {
                    return CollectionsKt.filterNotNull(srcOrder);
                }
            }

            return defaultSrcOrder;
        }
    }

    public AdSrcOrderRulesResolver(@NotNull ApiMustacheResolver apiMustacheResolver) {
        this.apiMustacheResolver = apiMustacheResolver;
    }
}
