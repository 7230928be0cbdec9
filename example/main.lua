-- An app's main.lua: it loads the plugin, calls each of its functions once, and prints what each
-- call returns and every event that its listener gets.
local perk = require "plugin.perk"

local function show(value)
	if type(value) ~= "table" then
		return tostring(value)
	end
	local parts = {}
	for k, v in pairs(value) do
		parts[#parts + 1] = tostring(k) .. "=" .. tostring(v)
	end
	table.sort(parts)
	return "{" .. table.concat(parts, ", ") .. "}"
end

local function listener(event)
	print("event", event.name, event.provider, event.phase, event.isError, show(event.data))
end

print("init", perk.init("example-key", listener))
print("openPortalView", perk.openPortalView())
print("showPortal", perk.showPortal())
print("openUnclaimedView", perk.openUnclaimedView())
print("launchUnclaimedPage", perk.launchUnclaimedPage())
print("openRewardsView", perk.openRewardsView())
print("showPrizePage", perk.showPrizePage())
print("openLoginView", perk.openLoginView())
print("launchLoginPage", perk.launchLoginPage())
print("isUserLoggedIn", perk.isUserLoggedIn())
print("trackEvent", perk.trackEvent("level-complete", true))
print("trackEvent again", perk.trackEvent("level-complete", true))
print("claimNotification", perk.claimNotification())
print("fetchUnclaimedAchievements", perk.fetchUnclaimedAchievements())
print("toggleStatus", perk.toggleStatus())
print("fetchUserInfo", perk.fetchUserInfo())
print("fetchSupportedCountries", perk.fetchSupportedCountries())
print("fetchDeveloperBalance", perk.fetchDeveloperBalance())
print("updatePublisherAvailablePoints", perk.updatePublisherAvailablePoints())
print("showAds", perk.showAds("level-end"))
print("showSurvey", perk.showSurvey("main-menu"))
print("logout", perk.logout())
print("isUserLoggedIn", perk.isUserLoggedIn())
print("showAds with no placement", pcall(perk.showAds, ""))
