#!/usr/bin/env python3
"""Stand-in for the app's backend (the server behind network/ApiInterface.java), which is not
part of this repository. Python 3 standard library only.

Answers the eight form-encoded POST paths of ApiInterface with the JSON names of the response
classes. Categories, jobs, ads and the app details come from data.json beside this file; users
are the ones registered through it, kept in a SQLite file.

Usage: python3 stubs/server.py PORT [USERS_DB]   (USERS_DB defaults to stubs/users.sqlite)
"""
import json
import os
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def jobs_of(cat_id):
    names = {c["cid"]: c["category_name"] for c in DATA["categories"]}
    return [dict(job, category_name=names[job["cat_id"]]) for job in DATA["jobs"] if job["cat_id"] == cat_id]


def register(db, form):
    email = form.get("email", "")
    if db.execute("SELECT 1 FROM users WHERE email = ?", (email,)).fetchone():
        return {"success": "0", "msg": "E-MAIL ALREADY REGISTERED"}
    db.execute("INSERT INTO users (email, name, password, phone, gender) VALUES (?, ?, ?, ?, ?)",
               tuple(form.get(k, "") for k in ("email", "name", "password", "phone", "gender")))
    db.commit()
    return {"success": "2", "msg": "REGISTRATION SUCCESSFUL"}


def login(db, form):
    row = db.execute("SELECT id, name FROM users WHERE email = ? AND password = ?",
                     (form.get("email", ""), form.get("password", ""))).fetchone()
    if row is None:
        return {"success": "0"}
    return {"success": "1", "user_id": str(row[0]), "name": row[1]}


def active(db, form):
    return "1" if db.execute("SELECT 1 FROM users WHERE id = ?", (form.get("user_id", ""),)).fetchone() else "0"


def profile(db, form):
    row = db.execute("SELECT name, email, phone, gender FROM users WHERE id = ?",
                     (form.get("user_id", ""),)).fetchone()
    return dict(zip(("name", "email", "phone", "gender"), row)) if row else None


ROUTES = {
    "/api.php": lambda db, form: DATA["categories"],
    "/cat_by_id.php": lambda db, form: jobs_of(form.get("cat_id", "")),
    "/adv_api.php": lambda db, form: DATA["ads"],
    "/app_details.php": lambda db, form: DATA["app_details"],
    "/user_register_api.php": register,
    "/user_login_api.php": login,
    "/user_active_api.php": active,
    "/user_profile_api.php": profile,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        route = ROUTES.get(self.path)
        answer = route(self.server.db, form) if route else None
        if answer is None:
            self.send_response(404)
            body, kind = b"{}", "application/json"
        elif isinstance(answer, str):
            self.send_response(200)
            body, kind = answer.encode("utf-8"), "text/plain"
        else:
            self.send_response(200)
            body, kind = json.dumps(answer).encode("utf-8"), "application/json"
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1])
    server = HTTPServer(("127.0.0.1", port), Handler)
    server.db = sqlite3.connect(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "users.sqlite"))
    server.db.execute("CREATE TABLE IF NOT EXISTS users (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT UNIQUE,"
                      " name TEXT, password TEXT, phone TEXT, gender TEXT)")
    print("stub backend on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
